/*
 * Fills a profile screen from UserInfo: each of the four text views shows a resource label
 * followed by the stored value, and the back button closes the screen.
 */
package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.belsanex.ganga.account.usercenter.ResourceUtils;
import com.belsanex.ganga.usercenter.info.UserInfo;

/**
 * Shows the profile stored in UserInfo: user name, nick name, phone and email, each after its
 * label.
 */
public class UserInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, ResourceUtils.getLayoutId(this, "belsanex_user_info"), null);
        setContentView(view);

        ResourceUtils.findView(this, view, "btn_back").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        show(view, "user_name", "sf_info_username", UserInfo.getUserName());
        show(view, "nick_name", "sf_info_nickname", UserInfo.getNickName());
        show(view, "phone", "sf_info_phone", UserInfo.getPhoneNum());
        show(view, "email", "sf_info_email", UserInfo.getEmail());
    }

    /**
     * The label is looked up by resource name and the value appended to it. A null value shows the
     * label alone rather than the word null.
     */
    private void show(View view, String id, String label, String value) {
        ((TextView) ResourceUtils.findView(this, view, id))
                .setText(ResourceUtils.getString(this, label) + (value == null ? "" : value));
    }
}
