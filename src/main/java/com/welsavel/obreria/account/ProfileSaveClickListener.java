/*
 * Click handler that forwards every tap to the fragment's profile save request.
 */
package com.welsavel.obreria.account;

import android.view.View;

class ProfileSaveClickListener implements View.OnClickListener {

    final AccountProfileFragment profileFragment;

    ProfileSaveClickListener(AccountProfileFragment fragment) {
        profileFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        profileFragment.doProfileSaveRequest();
    }

}
