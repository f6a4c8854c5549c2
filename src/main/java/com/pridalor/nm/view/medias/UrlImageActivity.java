/*
 * Shows a remote image from the "ImageUrl" extra in a PhotoView through Picasso, with a progress
 * bar tinted in the brand colour, and shows an error alert that leaves the screen if loading
 * fails. Once a bitmap is displayed, the post button writes it as a PNG into the cache directory,
 * using a name built from "ImageName". It then starts DownloadImageActivity for a result, and a
 * result code of 200 shows a saved alert. onPostContinue and the chooser helpers build an
 * ACTION_SEND share chooser for the same cached file, with the save screen added as an extra
 * choice.
 */
package com.pridalor.nm.view.medias;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.pridalor.nm.R;
import com.pridalor.nm.helper.Branding;
import com.pridalor.nm.helper.Lib;
import com.pridalor.nm.listener.OnOneClickListener;
import com.pridalor.nm.util.LocStringUtil;
import com.pridalor.nm.view.commons.custom.photoview.PhotoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class UrlImageActivity extends AppCompatActivity {

    /**
     * Both start empty, but Bundle.getString returns null for a missing key, so later code checks
     * for null as well as empty.
     */
    private String imageUrl="";
    private String imageName="";
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            overridePendingTransition(R.anim.enter_activity, R.anim.exit_activity);
        }catch(Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.activity_url_image);
        progressBar = findViewById(R.id.progressbar);
        final PhotoView photoView = findViewById(R.id.photo_view);
        ImageView btnClose = findViewById(R.id.btn_close);
        ImageView btnPost = findViewById(R.id.iv_post);
        Lib.fadeOut(photoView);
        Picasso.get().load(R.drawable.ic_close_border).into(btnClose);

        try {
            //setup progress bar color
            int color = Branding.clientColor;
            // The tint falls back to white when the brand colour is unset (0) or equals ltGray6.
            if (color == ContextCompat.getColor(this, R.color.ltGray6) || color == 0) color = Color.WHITE;
            progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }catch (Exception e){
            e.printStackTrace();
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageUrl = bundle.getString("ImageUrl");
            imageName = bundle.getString("ImageName");
            bundle.clear();
        }

        // With no URL, nothing is loaded and the empty PhotoView is simply faded back in.
        if (imageUrl!=null && imageUrl.length()>0) {
            progressBar.setVisibility(View.VISIBLE);

            Picasso.get()
                .load(imageUrl)
                .into(photoView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Picasso can call back after onDestroy has nulled progressBar, hence the
                        // null check in both callbacks.
                        if (progressBar!=null) progressBar.setVisibility(View.GONE);
                        Lib.fadeIn(photoView);
                    }

                    @Override
                    public void onError(Exception e) {
                        if (progressBar!=null) progressBar.setVisibility(View.GONE);
                        onErrorLoadingImage();
                        Lib.fadeIn(photoView);
                    }
                });
        }else{
            Lib.fadeIn(photoView);
        }

        btnClose.setOnClickListener(new OnOneClickListener() {
            @Override public void onOneClick(View v) {
                onBackPressed();
            }
        });

        //setupListeners
        btnPost.setOnClickListener(new OnOneClickListener() {
            @Override public void onOneClick(View v) {
                // Saves only once the Picasso load has set a BitmapDrawable.
                if (photoView.getDrawable() instanceof BitmapDrawable) {
                    saveFile(((BitmapDrawable)photoView.getDrawable()).getBitmap());
                }
            }
        });


    }

    private void saveFile(final Bitmap bitmap){
        try {
            // The request code 200 is not checked in onActivityResult, which reacts only to result
            // code 200. If saveBitmap fails and returns null, the exception is caught and printed
            // here.
            startActivityForResult(getSaveToGalleryIntent(Uri.fromFile(saveBitmap(bitmap))), 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here so that late Picasso callbacks skip the progress bar.
        progressBar = null;
    }

    @Override
    public void finish(){
        super.finish();
        try {
            overridePendingTransition(R.anim.enter_activity, R.anim.exit_activity);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void onErrorLoadingImage(){
        Lib.ShowAlertDialog(this, null, LocStringUtil.getString(this, R.string.ERROR_MSG),
                LocStringUtil.getString(this, R.string.OK_LBL_TAG), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Dialog)(v.getTag())).cancel();
                        onBackPressed();
                    }
                });
    }

    /**
     * Lists the activities that handle the intent's action and type, skipping any entry without
     * activityInfo, and sorts them by label. It then adds one explicit clone of the intent per
     * activity and appends the save-to-gallery intent. If nothing resolves, it returns a plain
     * chooser for the original intent.
     */
    private Intent customChooserIntentLegacy(final Uri uri, final Intent intent, final String chooserText) {
        final List<Intent> intentList = new ArrayList<>();
        final List<HashMap<String, String>> resInfoList = new ArrayList<>();
        // Only the action and type are copied, so the query resolves by those two fields alone.
        final Intent baseIntent = new Intent(intent.getAction());
        baseIntent.setType(intent.getType());

        final List<ResolveInfo> availableServices = getPackageManager().queryIntentActivities(baseIntent, 0);

        if (!availableServices.isEmpty()) {

            // Populate the list.
            for (ResolveInfo resolveInfo : availableServices) {
                if (resolveInfo.activityInfo == null) {
                    continue;
                }

                HashMap<String, String> info = new HashMap<>();
                info.put("packageName", resolveInfo.activityInfo.packageName);
                info.put("className", resolveInfo.activityInfo.name);
                info.put("simpleName", String.valueOf(resolveInfo.activityInfo.loadLabel(getPackageManager())));
                resInfoList.add(info);
            }


            if (!resInfoList.isEmpty()) {
                // Sort the list.
                Collections.sort(resInfoList, new Comparator<HashMap<String, String>>() {
                    @Override
                    public int compare(HashMap<String, String> first, HashMap<String, String> second) {
                        // String.compareTo is case-sensitive, so a label "Zeta" sorts before
                        // "alpha".
                        return first.get("simpleName").compareTo(second.get("simpleName"));
                    }
                });

                // Create the intent list.

                for (HashMap<String, String> resInfo : resInfoList) {
                    Intent newIntent = (Intent) intent.clone();
                    newIntent.setPackage(resInfo.get("packageName"));
                    newIntent.setClassName(resInfo.get("packageName"), resInfo.get("className"));
                    intentList.add(newIntent);
                }
                intentList.add(getSaveToGalleryIntent(uri));

                // The first list entry becomes the chooser's target and the rest are shown as
                // extra initial choices. For example, with labels A and B the chooser targets A
                // and also offers B and the save screen.
                Intent chooserIntent = Intent.createChooser(intentList.remove(0), chooserText);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[0]));

                return chooserIntent;
            }
        }

        return Intent.createChooser(intent, chooserText);
    }

    /**
     * Uses the "downloadImagen" key that DownloadImageActivity reads in onCreate.
     */
    private Intent getSaveToGalleryIntent(Uri uri){
        Intent intent = new Intent(UrlImageActivity.this, DownloadImageActivity.class);
        intent.putExtra("downloadImagen", uri);
        return intent;
    }

    private Intent customChooserIntent(final Uri uri, final Intent intent, final String chooserText) {
        // On Android N and later, the chooser gets the original intent plus the save screen as an
        // initial choice. Older versions build the explicit per-app list in
        // customChooserIntentLegacy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            final List<Intent> intentList = new ArrayList<>();
            intentList.add(intent);
            intentList.add(getSaveToGalleryIntent(uri));
            return Intent.createChooser(intentList.remove(0), chooserText).putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        intentList.toArray(new Parcelable[0]));
        }else{
            return customChooserIntentLegacy(uri, intent, chooserText);
        }
    }

    /**
     * Shares the cached PNG as image/png through ACTION_SEND, with the file Uri in EXTRA_STREAM,
     * using the same chooser builder that offers the save screen.
     */
    private void onPostContinue(Bitmap bitmap){
        try {
            Uri uri = Uri.fromFile(saveBitmap(bitmap));
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.setType("image/png");
            i.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(customChooserIntent(uri, i, LocStringUtil.getString(this, R.string.CHOOSE_APP_TO_SHARE_MSG) ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spaces, forward slashes and backslashes in imageName become underscores, so "my photo/1" is
     * saved as "my_photo_1.png" in the cache directory. A null name yields "null.png" through
     * string concatenation, and an empty name yields ".png". The quality value of 100 has no
     * effect for PNG, which is lossless. The method returns null if writing throws.
     */
    private File saveBitmap(Bitmap bitmap){
        String root = getApplicationContext().getCacheDir().toString();

        if(imageName!=null && !imageName.isEmpty()){
            imageName = imageName.replace(" ","_");
            imageName = imageName.replace("/","_");
            imageName = imageName.replace("\\","_");
        }
        File imageFile = new File(root, imageName +".png");
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return imageFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 is set only by DownloadImageActivity after saveFile returns non-null.
        if (resultCode == 200)
            Lib.ShowSimpleAlertDialog(this, null,LocStringUtil.getString(this, R.string.IMG_HAS_BEEN_SAVED_LBL), LocStringUtil.getString(this, R.string.OK_LBL_TAG));
    }
}
