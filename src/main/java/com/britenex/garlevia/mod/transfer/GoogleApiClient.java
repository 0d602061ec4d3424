/*
 * Subclass of BaseGoogleApi whose constructor only forwards its string argument.
 */
package com.britenex.garlevia.mod.transfer;

import com.britenex.share.mod.api.google.BaseGoogleApi;

public class GoogleApiClient
    extends BaseGoogleApi
{
    public GoogleApiClient(String context) {
        super(context);
    }

}
