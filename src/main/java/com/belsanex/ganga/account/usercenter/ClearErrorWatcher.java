/*
 * Text watcher that pairs with ClearButtonWatcher: it hides the account clear button before every
 * edit, so only the field being edited shows its clear button.
 */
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
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        owner.clearAccountButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	// Shows clearPasswordButton and hides the hint on every change, and clears useSavedPassword on
    	// each keystroke.
    	owner.clearPasswordButton.setVisibility(View.VISIBLE);
    	owner.hintView.setVisibility(View.INVISIBLE);
        // The flag is static, so it is shared by every AccountHintDialog; any typed change means a
        // saved password is no longer used.
        AccountHintDialog.useSavedPassword = false;
    }

}
