/*
 * Shows a dialog that offers one more chance in return for a rewarded ad, and its two buttons
 * report the player's choice to the host. newInstance stores the reward amount and type in the
 * fragment arguments, and onCreateDialog reads them back when it builds the message. The host must
 * call setAdDialogInteractionListener before either button is pressed, because each button calls
 * that listener directly. Back presses and outside touches are disabled, so the dialog ends only
 * through one of the two callbacks.
 */
package com.ellevik.partitura_free;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Offers one more chance in exchange for watching a rewarded ad. Not cancelable: one of its two
 * buttons decides, through the AdDialogInteractionListener.
 */
public class AdDialogFragment extends DialogFragment {
    /**
     * These keys link the writer in newInstance to the reader in onCreateDialog. If only one side
     * is renamed, getInt returns 0 and the message shows "0 null".
     */
    private static final String REWARD_AMOUNT = "rewardAmount";
    private static final String REWARD_TYPE = "rewardType";

    private AdDialogInteractionListener listener;

    public interface AdDialogInteractionListener {
        void onShowAd();

        void onCancelAd();
    }

    /**
     * For example, newInstance(1, "vida") gives the message "Assista a um anúncio para ganhar mais
     * uma chance (recompensa: 1 vida).".
     */
    public static AdDialogFragment newInstance(int rewardAmount, String rewardType) {
        Bundle args = new Bundle();
        args.putInt(REWARD_AMOUNT, rewardAmount);
        args.putString(REWARD_TYPE, rewardType);
        AdDialogFragment fragment = new AdDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setAdDialogInteractionListener(AdDialogInteractionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // Making it non-cancelable stops back and outside taps from closing the dialog silently,
        // so the host always hears onShowAd or onCancelAd.
        setCancelable(false);
        return new AlertDialog.Builder(requireActivity())
                .setTitle("Nova chance")
                .setMessage("Assista a um anúncio para ganhar mais uma chance (recompensa: "
                        + args.getInt(REWARD_AMOUNT) + " " + args.getString(REWARD_TYPE) + ").")
                .setPositiveButton("Assistir", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // AlertDialog closes itself after a button click, so the listener only has
                        // to act on the choice.
                        listener.onShowAd();
                    }
                })
                .setNegativeButton("Não, obrigado", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        listener.onCancelAd();
                    }
                })
                .create();
    }
}
