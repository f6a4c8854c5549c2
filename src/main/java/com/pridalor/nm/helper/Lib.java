package com.pridalor.nm.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.pridalor.nm.R;
import com.pridalor.nm.util.LocStringUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Locale;

/**
 * Shared view, dialog and device helpers.
 */
public class Lib {
    private static Dialog progress;

    public static void loadImage(ImageView imageView, String url) {
        loadImage(imageView, url, false);
    }

    /** Loads the URL into the view; force skips the memory and disk caches. */
    public static void loadImage(ImageView imageView, String url, boolean force) {
        if (url == null || url.isEmpty()) {
            return;
        }
        RequestCreator request = Picasso.get().load(url);
        if (force) {
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE);
        }
        request.into(imageView);
    }

    /** Shows the blocking progress over the screen, once. */
    public static void ShowProgress(Context context) {
        if (progress != null && progress.isShowing()) {
            return;
        }
        progress = new Dialog(context);
        progress.setCancelable(false);
        progress.setContentView(new ProgressBar(context));
        if (progress.getWindow() != null) {
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progress.show();
    }

    public static void RemoveProgress() {
        try {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progress = null;
    }

    public static int converDpToPixel(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /** Shows msg, or the generic error text when msg is null, with an OK button. */
    public static void ShowErrorAlertDialog(Context context, String msg, boolean cancelable) {
        ShowSimpleAlertDialog(context, null,
                msg != null ? msg : LocStringUtil.getString(context, R.string.ERROR_MSG),
                LocStringUtil.getString(context, R.string.OK_LBL_TAG)).setCancelable(cancelable);
    }

    /**
     * Shows an alert with one button. The button's tag is the dialog, so the listener can close it.
     */
    public static Dialog ShowAlertDialog(Context context, String title, String msg, String btnText,
                                         View.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(btnText, null)
                .create();
        dialog.show();
        View button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setTag(dialog);
        button.setOnClickListener(listener);
        return dialog;
    }

    public static Dialog ShowSimpleAlertDialog(Context context, String title, String msg, String btnText) {
        return ShowAlertDialog(context, title, msg, btnText, v -> ((Dialog) v.getTag()).dismiss());
    }

    public static void fadeIn(View view) {
        view.animate().alpha(1f).setDuration(300);
    }

    public static void fadeOut(View view) {
        view.animate().alpha(0f).setDuration(300);
    }
}
