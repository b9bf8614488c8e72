package com.ralreno.im.imui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A page of ImMessageDetailActivity showing one collected message: once its view exists, the
 * message named in the arguments ("data") is bound.
 */
public abstract class MsgDetailFragment extends Fragment {

    abstract void bindCollectedMessage(Bundle args);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            bindCollectedMessage(getArguments());
        }
    }
}
