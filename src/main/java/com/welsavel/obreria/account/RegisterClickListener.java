/*
 * Click handler that forwards every tap to the fragment's register request.
 */
package com.welsavel.obreria.account;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {

    final CreateAccountFragment createAccountFragment;

    RegisterClickListener(CreateAccountFragment fragment) {
        createAccountFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        createAccountFragment.doRegisterRequest();
    }

}
