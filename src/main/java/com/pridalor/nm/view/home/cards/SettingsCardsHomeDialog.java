/*
 * Builds a dialog with one switch per home card option read from Globals, stacked in a vertical
 * list. Flipping a switch writes 1 or 0 into that option's enabled field at once. Only the Save
 * button passes the edited list to Globals.setConfigCardsHome, and it then calls onSaveConfigCards
 * on the listener if one was set.
 */
package com.pridalor.nm.view.home.cards;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.pridalor.nm.R;
import com.pridalor.nm.helper.Branding;
import com.pridalor.nm.helper.Globals;
import com.pridalor.nm.helper.Lib;
import com.pridalor.nm.util.LocStringUtil;

import java.util.ArrayList;

/**
 * Switches the home cards on and off; Save stores the choice and tells the listener.
 */
public class SettingsCardsHomeDialog extends DialogFragment {
    private SettingsCardsHomeFragmentListener listener;
    
    public static SettingsCardsHomeDialog newInstance() {
        return new SettingsCardsHomeDialog();
    }
    
    public void setListener(SettingsCardsHomeFragmentListener listener) {
        this.listener = listener;
    }
    
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Context context = requireContext();
        final ArrayList<Branding.MenuOption> options = Globals.getConfigCardsHome(context);
        
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // 20 dp converted to pixels pads the left, top and right; the bottom padding stays 0.
        int padding = Lib.converDpToPixel(context, 20);
        list.setPadding(padding, padding, padding, 0);
        
        for (final Branding.MenuOption option : options) {
            SwitchCompat switchOption = new SwitchCompat(context);
            switchOption.setText(option.title);
            // An option counts as on only when enabled is exactly 1; any other value shows the
            // switch off.
            switchOption.setChecked(option.enabled == 1);
            switchOption.setOnCheckedChangeListener((v, isChecked) -> option.enabled = isChecked ? 1 : 0);
            list.addView(switchOption);
        }
        
        return new AlertDialog.Builder(context)
                .setTitle(LocStringUtil.getString(context, R.string.CARDS_SETTINGS_TITLE))
                .setView(list)
                .setPositiveButton(LocStringUtil.getString(context, R.string.SAVE_LBL_TAG), (d, which) -> {
                    // Stores the same option objects the switches edited, so the saved enabled
                    // values match the switches at the moment Save is tapped.
                    Globals.setConfigCardsHome(context, options);
                    if (listener != null) {
                        listener.onSaveConfigCards();
                    }
                })
                .create();
    }
    
    public interface SettingsCardsHomeFragmentListener {
        void onSaveConfigCards();
    }
}
