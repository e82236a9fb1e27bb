/*
 * Text watcher for the account field that hides the password clear button before each edit and
 * shows the account clear button only while the field holds text.
 */
package com.belsanex.ganga.account.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher implements TextWatcher {
    
    private AccountHintDialog owner;
    
    ClearButtonWatcher(AccountHintDialog parent){
        owner = parent;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    	// clearPasswordButton is hidden before every edit.
    	owner.clearPasswordButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: deleting the last character gives length 0 and hides clearAccountButton; typing
        // one character shows it again.
        if (s.length() > 0) {
        	owner.clearAccountButton.setVisibility(View.VISIBLE);
        } else {
        	owner.clearAccountButton.setVisibility(View.INVISIBLE);
        }
    }

}
