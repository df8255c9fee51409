/*
 * Builds a small modal progress dialog around an inflated R.layout.loading view whose tv_loading
 * text shows a prompt. The static factories differ only in which string resource becomes the
 * prompt. The constructor sizes the window to a 150dp square centered on screen and makes it
 * non-cancelable except through a back-key listener. show and dismiss check isShowing first, so
 * repeated calls change nothing. setMessage lets a caller such as RequestCollection swap the
 * prompt on an existing instance.
 */
package com.example.scan.widgets.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.utils.Tools;

@SuppressLint("InflateParams")
public class MyDialog {

    public static MyDialog loadingDialogInstance(Activity activity) {
        return new MyDialog(activity, activity.getResources().getString(R.string.running_loading));
    }



    public static MyDialog laterpleaseDialogInstance(Activity activity) {
        return new MyDialog(activity, activity.getResources().getString(R.string.later_please));
    }

    public static MyDialog dealingDialogInstance(Activity activity) {
        return new MyDialog(activity, activity.getResources().getString(R.string.running_deal));
    }

    public static MyDialog signinDialogInstance(Activity activity) {
        return new MyDialog(activity, activity.getResources().getString(R.string.running_signin));
    }

    public static MyDialog openingDialogInstance(Activity activity) {
        return new MyDialog(activity, activity.getResources().getString(R.string.opening_loading));
    }


    private final Dialog m_pDialog;
    private final TextView tv_loading;
    private final LinearLayout layout;
    private final Activity m_activity;

    public MyDialog(Activity activity, String promptInfo) {

        m_activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_pDialog = new Dialog(activity, R.style.progress_style);
        layout = (LinearLayout) inflater.inflate(R.layout.loading, null);

        // The content view and the window use the same pixel size, converted from 150dp by
        // Tools.dp2Px, so the dialog stays square.
        final int setWidth = Tools.dp2Px(activity, 150.0F);
        m_pDialog.addContentView(layout, new LinearLayout.LayoutParams(setWidth, setWidth));
        WindowManager.LayoutParams mlp = m_pDialog.getWindow().getAttributes();
        mlp.gravity = Gravity.CENTER;
        mlp.width = setWidth;
        mlp.height = setWidth;
        m_pDialog.getWindow().setAttributes(mlp);

        tv_loading = (TextView) layout.findViewById(R.id.tv_loading);
        tv_loading.setText(promptInfo);

        setCancelable();


    }



    public Activity getActivity() {
        return m_activity;
    }




    /**
     * setCancelable(false) stops the system from cancelling on back press or outside touch, but
     * the key listener then dismisses on back press. Because onKey returns false, the event is not
     * consumed. setCanceled(true) can restore normal cancelling later.
     */
    private void setCancelable() {
        m_pDialog.setCancelable(false);
        m_pDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // back key closes the dialog
                if (keyCode == 4 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    m_pDialog.dismiss();
                }
                return false;
            }
        });
    }


    public void setMessage(String s) {
        if (m_pDialog != null)
            tv_loading.setText(s);
    }



    /**
     * Returns this so a call can be chained right after a factory, as in
     * loadingDialogInstance(activity).show().
     */
    public MyDialog show()
    {
        if (m_pDialog != null && !m_pDialog.isShowing()) {
            m_pDialog.show();
        }
        return this;
    }



    public void dismiss(){
        if (m_pDialog != null && m_pDialog.isShowing()) {
            m_pDialog.dismiss();
        }
    }

    public boolean isShowing(){
        return m_pDialog.isShowing();
    }

    public void setCanceled(boolean canCancel) {
        if (m_pDialog != null) {
            m_pDialog.setCancelable(canCancel);
        }
    }
}
