/*
 * Holds one LiveData string, set to fixed placeholder text in the constructor and exposed
 * read-only through getText.
 */
package com.example.haijob.ui.xiaoxi;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class XiaoxiViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public XiaoxiViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is xiaoxi fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
