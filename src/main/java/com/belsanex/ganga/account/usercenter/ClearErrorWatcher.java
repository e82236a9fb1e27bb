package com.belsanex.ganga.account.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearErrorWatcher implements TextWatcher {

private AccountHintDialog owner;
    
    ClearErrorWatcher(AccountHintDialog parent){
        owner = parent;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // Hides the clear button before every edit, while ClearButtonWatcher decides afterwards
        // whether to show it again.
        owner.clearButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	// Shows errorView and hides the hint on every change, and clears accountChanged on each
    	// keystroke.
    	owner.errorView.setVisibility(View.VISIBLE);
    	owner.hintView.setVisibility(View.INVISIBLE);
        AccountHintDialog.accountChanged = false;
    }

}
