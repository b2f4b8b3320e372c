/*
 * Wraps one non-cancelable ProgressDialog. Showing it only updates the message if it is already
 * visible, and hiding it does nothing if it is not showing, so repeated or unpaired calls do no
 * harm.
 */
package com.belrotor.itsystem.poetrylovers;

import android.app.ProgressDialog;
import android.content.Context;

public class Progress {

    Context context;
    private ProgressDialog dialog;

    public Progress(Context context){
        this.context = context;
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
    }

    public void showProgressDialog(String msg){

        dialog.setMessage(msg);
        if(!dialog.isShowing()){
            dialog.show();
        }

    }

    public void hideProgressDialog(){
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }
    
}
