package com.belsavik.talrovo.sdk.ui.base.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.exception.MissingSDKException;

/**
 * A fragment of the SDK's screens. Its arguments name the SDK instance it works for, which is
 * looked up again in {@link #onCreate(Bundle)}, so the fragment survives being recreated.
 */
public abstract class BaseFragment extends Fragment {

    private static final String TALROVO_SDK_IDENTIFIER_KEY = "TALROVO_SDK_IDENTIFIER";

    /**
     * Set by {@link #onCreate(Bundle)}; stays null when no SDK instance matches the arguments.
     */
    protected AndroidTalroVoSdk talrovoSDK;

    /**
     * @throws MissingSDKException when no SDK instance matches the identifier in the arguments,
     *                             for example after the process was restarted.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        // super first, as Fragment requires, before the arguments are read.
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when the fragment has no arguments, so it
        // must be created with the bundle from createBundle.
        final String identifier = requireArguments().getString(TALROVO_SDK_IDENTIFIER_KEY, "");
        talrovoSDK = AndroidTalroVoSdk.getInstance(identifier);
    }

    /**
     * Arguments that name the given SDK instance; subclasses add their own entries to them.
     */
    @NonNull
    public static Bundle createBundle(@NonNull final AndroidTalroVoSdk talrovoSDK) {
        final Bundle bundle = new Bundle();
        // Only the identifier is stored, not the SDK object, so the arguments can be saved and
        // restored with the fragment.
        bundle.putString(TALROVO_SDK_IDENTIFIER_KEY, talrovoSDK.getIdentifier());
        return bundle;
    }
}
