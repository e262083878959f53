/*
 * A dialog fragment whose only content is the box_loader layout, inflated through view binding. It
 * adds no behaviour of its own.
 */
package com.melvonor.melvonor.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melvonor.melvonor.databinding.BoxLoaderBinding;

// Loading box (layout box_loader) shown while a call runs.
public class LoaderBox extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return BoxLoaderBinding.inflate(inflater, container, false).getRoot();
    }
}
