/*
 * Receives an image Uri in the "downloadImagen" extra, opens a directory picker through
 * FileLocationHelper on the first onStart, and waits on the helper's observed directory string.
 * Once that string is non-empty, it passes the directory Uri and the image Uri to saveFile. A
 * non-null result finishes with result code 200, which UrlImageActivity checks. Otherwise the
 * activity finishes without setting a result.
 */
package com.pridalor.nm.view.medias;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pridalor.nm.helper.FileLocationHelper;

public class DownloadImageActivity extends AppCompatActivity {
    private FileLocationHelper mObserver;
    private Uri uriLocation;
    String uriDir;
    /**
     * Counts picker launches, so the picker opens only on the first onStart and not again when
     * onStart runs after the picker closes.
     */
    Integer pickerOpenCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mObserver = new FileLocationHelper(this, this.getActivityResultRegistry());
        getLifecycle().addObserver(mObserver);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            uriLocation = extras.getParcelable("downloadImagen");
            listenUri(uriLocation);
            extras.clear();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        getDirectory();
    }

    private void listenUri(Uri uri){

        mObserver.getUriLocationFileString().observe(this, dirUri -> {
            if (dirUri.isEmpty()) {
                return;
            }
            uriDir = dirUri;
            if (mObserver.saveFile(Uri.parse(uriDir), uri) != null){
                setResult(200);
                finish();
            }else {
                finish();
            }
        });

    }

    // Ask for the target directory only once
    private void getDirectory(){
        if( pickerOpenCount == 0 ){
            mObserver.openDocumentTree();
            pickerOpenCount += 1;
        }
    }
}
