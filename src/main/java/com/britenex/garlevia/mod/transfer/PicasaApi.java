/*
 * Configures BasePicasaApi with this app's name and storage directory after the base constructor
 * runs.
 */
package com.britenex.garlevia.mod.transfer;

import com.garlevia.data.MyApp;
import com.britenex.share.mod.api.google.BasePicasaApi;

public class PicasaApi
    extends BasePicasaApi
{
    public static String TAG = "MyApiPicasa";


    public PicasaApi(String context) {
        super(context);

        appName = "ZensaRoPro";
        storageDir = MyApp.appDir;
    }


}
