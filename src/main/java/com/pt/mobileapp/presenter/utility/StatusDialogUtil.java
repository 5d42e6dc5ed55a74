/*
 * Shows one printer status alert at a time. Its title and help text are chosen from an integer
 * status code, and its OK button counts down and closes the alert after ten seconds. All state is
 * static and shared. The constructor must run first, with an Activity, to set the context, inflate
 * the help view and create the timer. showDlg then builds the dialog, posts the code to
 * statusHandler and starts the timer, and the handler sets the texts and shows the alert. The
 * showStatusDialog flag blocks new alerts until the button, a cancel or the timer finishing clears
 * it.
 */
package com.pt.mobileapp.presenter.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

public class StatusDialogUtil {
  /**
   * Replaced by statusHandler each time an alert is shown; the timer's tick and finish act on
   * whichever dialog it holds.
   */
  public static AlertDialog dlg;
  public static TimeCounter time;
  public static LinearLayout helpinfo = null;
  public static TextView helptext = null;
  public static Button btnOk = null;
  public static AlertDialog.Builder statusDlg = null;
  /**
   * True from the start of showDlg until the alert closes. While it is true, showDlg ignores new
   * codes and the constructor keeps the existing timer.
   */
  public static boolean showStatusDialog = false;
  public static Context mContext = null;

  /**
   * An inner class, so each instance needs an enclosing StatusDialogUtil; only the constructor
   * creates one.
   */
  class TimeCounter extends CountDownTimer {

    public TimeCounter(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      // Runs when the ten seconds end without a click, and clears the flag just as the button and
      // cancel listeners do.
      dlg.dismiss();
      showStatusDialog = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
      // Shows whole seconds left, truncated: with 9,400 ms remaining, the button reads the OK
      // label followed by "(9)".
      dlg.getButton(DialogInterface.BUTTON_POSITIVE).setText(mContext.getString(R.string.scan_OK_Title_Btn) + "(" + String.valueOf(millisUntilFinished / 1000) + ")");
    }
  }

  @SuppressLint("HandlerLeak")
  public static Handler statusHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Every code of 32 or more shares one generic title and help text; below that, each listed
        // code has its own pair.
        if (msg.what>=32) {
          statusDlg.setTitle(R.string.status_n_status_sc);
          helptext.setText(R.string.resume_n_status_sc);
        } else {
          switch(msg.what) {
            case -2:
              statusDlg.setTitle(R.string.status_n_error_toner_drum_low);
              helptext.setText(R.string.resume_n_error_toner_drum_low);
              break;
            case -1:
              statusDlg.setTitle(R.string.status_n_error_drum_low);
              helptext.setText(R.string.resume_n_error_drum_low);
              break;
            case 0:
              statusDlg.setTitle(R.string.status_n_error_toner_warning_1);
              helptext.setText(R.string.resume_n_error_toner_warning_1);
              break;
            case 2:
              statusDlg.setTitle(R.string.status_n_status_printer_pause);
              helptext.setText(R.string.resume_n_status_printer_pause);
              break;
            case 9:
              statusDlg.setTitle(R.string.status_n_status_poweroff);
              helptext.setText(R.string.resume_n_status_poweroff);
              break;
            case 10:
              statusDlg.setTitle(R.string.status_n_error_cover_open_1);
              helptext.setText(R.string.resume_n_error_cover_open_1);
              break;
            case 11:
              statusDlg.setTitle(R.string.status_n_error_cover_open_2);
              helptext.setText(R.string.resume_n_error_cover_open_2);
              break;
            case 12:
              statusDlg.setTitle(R.string.status_n_error_no_cartridge);
              helptext.setText(R.string.resume_n_error_no_cartridge);
              break;
            case 13:
              statusDlg.setTitle(R.string.status_n_error_cartridge_mismatch);
              helptext.setText(R.string.resume_n_error_cartridge_mismatch);
              break;
            case 14:
              statusDlg.setTitle(R.string.status_n_error_toner_warning_2);
              helptext.setText(R.string.resume_n_error_toner_warning_2);
              break;
            case 15:
              statusDlg.setTitle(R.string.status_n_error_paper_out_1);
              helptext.setText(R.string.resume_n_error_paper_out_1);
              break;
            case 16:
              // Codes 16, 17, 18 and 22 keep the same title but use the "_1" help text when the
              // global series is ADF_C_GDI, ADF_C_GDI_ULTIMATE or FB_C_GDI. For example, code 16
              // with series ADF_C_GDI shows resume_n_error_paper_out_2_1.
              if ((CommonVariables.printerSeries == PrinterSeries.PrinterSeriesEnum.ADF_C_GDI)
                  || (CommonVariables.printerSeries == PrinterSeries.PrinterSeriesEnum.ADF_C_GDI_ULTIMATE) || (CommonVariables.printerSeries == PrinterSeries.PrinterSeriesEnum.FB_C_GDI)) {
                statusDlg.setTitle(R.string.status_n_error_paper_out_2);
                helptext.setText(R.string.resume_n_error_paper_out_2_1);
              } else {
                statusDlg.setTitle(R.string.status_n_error_paper_out_2);
                helptext.setText(R.string.resume_n_error_paper_out_2);
              }
              break;
            case 17:
              if ((CommonVariables.printerSeries == PrinterSeries.PrinterSeriesEnum.ADF_C_GDI)
                  || (CommonVariables.printerSeries == PrinterSeries.PrinterSeriesEnum.ADF_C_GDI_ULTIMATE) || (CommonVariables.printerSeries == PrinterSeries.PrinterSeriesEnum.FB_C_GDI)) {
                statusDlg.setTitle(R.string.status_n_error_paper_jam_0);
                helptext.setText(R.string.resume_n_error_paper_jam_0_1);
              } else {
                statusDlg.setTitle(R.string.status_n_error_paper_jam_0);
                helptext.setText(R.string.resume_n_error_paper_jam_0);
              }
              break;
            case 18:
              if ((CommonVariables.printerSeries == PrinterSeries.PrinterSeriesEnum.ADF_C_GDI)
                  || (CommonVariables.printerSeries == PrinterSeries.PrinterSeriesEnum.ADF_C_GDI_ULTIMATE) || (CommonVariables.printerSeries == PrinterSeries.PrinterSeriesEnum.FB_C_GDI)) {
                statusDlg.setTitle(R.string.status_n_error_paper_jam_1);
                helptext.setText(R.string.resume_n_error_paper_jam_1_1);
              } else {
                statusDlg.setTitle(R.string.status_n_error_paper_jam_1);
                helptext.setText(R.string.resume_n_error_paper_jam_1);
              }
              break;
            case 19:
              statusDlg.setTitle(R.string.status_n_error_paper_jam_2);
              helptext.setText(R.string.resume_n_error_paper_jam_2);
              break;
            case 20:
              statusDlg.setTitle(R.string.status_n_error_paper_jam_3);
              helptext.setText(R.string.resume_n_error_paper_jam_3);
              break;
            case 21:
              statusDlg.setTitle(R.string.status_n_error_paper_jam_4);
              helptext.setText(R.string.resume_n_error_paper_jam_4);
              break;
            case 22:
              if ((CommonVariables.printerSeries == PrinterSeries.PrinterSeriesEnum.ADF_C_GDI)
                  || (CommonVariables.printerSeries == PrinterSeries.PrinterSeriesEnum.ADF_C_GDI_ULTIMATE) || (CommonVariables.printerSeries == PrinterSeries.PrinterSeriesEnum.FB_C_GDI)) {
                statusDlg.setTitle(R.string.status_n_error_paper_source_mismatch);
                helptext.setText(R.string.resume_n_error_paper_source_mismatch_1);
              } else {
                statusDlg.setTitle(R.string.status_n_error_paper_source_mismatch);
                helptext.setText(R.string.resume_n_error_paper_source_mismatch);
              }
              break;
            case 24:
              statusDlg.setTitle(R.string.status_n_error_no_drum_unit);
              helptext.setText(R.string.resume_n_error_no_drum_unit);
              break;
            case 27:
              statusDlg.setTitle(R.string.status_n_error_drum_mismatch);
              helptext.setText(R.string.resume_n_error_drum_mismatch);
              break;
            case 30:
              statusDlg.setTitle(R.string.status_n_error_drum_out_of);
              helptext.setText(R.string.resume_n_error_drum_out_of);
              break;
            // Codes with no case, such as 1, 23 or -3, leave the builder's title unset and the
            // help text as the view last held it, and the alert is still shown.
            default:
              break;
          }
        }

        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "需create->show 打印状态提示框, , CommonVariables.currentPrinterStatus:" + CommonVariables.currentPrinterStatus);
        // A view can have only one parent, so the shared help view is detached from any earlier
        // dialog before create adds it to the new one; otherwise Android throws
        // IllegalStateException.
        if (helpinfo.getParent() != null) {
          ((ViewGroup) helpinfo.getParent()).removeView(helpinfo);
        }
        // A fresh dialog is created from the builder for each message, and it replaces the one dlg
        // pointed to.
        dlg = statusDlg.create();
        dlg.show();
      }
    };
  /**
   * The context must be an Activity, since it is cast to one to inflate the help view; any other
   * context throws ClassCastException. Each call replaces the shared context and help view.
   */
  public StatusDialogUtil(Context context){
    mContext = context;
    helpinfo= (LinearLayout) ((Activity)context).getLayoutInflater().inflate(R.layout.activity_helpinfo,null);
    helptext = (TextView) helpinfo.findViewById(R.id.helpinfo);
    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印状态提示框(showStatusDialog):" + showStatusDialog);
    if (!showStatusDialog) {
      PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印状态提示框, if(!showStatusDialog)");
      // Runs for 10,000 ms in total, with a tick every 1,000 ms. It is skipped while an alert is
      // up, so the running timer stays reachable for cancel.
      time = new TimeCounter(10000, 1000);
    }
  }

  public static void showDlg(final int code) {
    if (!showStatusDialog) {
      PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印状态提示框, if(!showStatusDialog)");
      // Set before anything else, so a second call that arrives before the alert closes does
      // nothing.
      showStatusDialog = true;
      statusDlg = new AlertDialog.Builder(mContext);
      // The help view goes into the builder here; the handler fills in its text before it creates
      // the dialog.
      statusDlg.setView(helpinfo);
      statusDlg.setPositiveButton(R.string.scan_OK_Title_Btn,
             new DialogInterface.OnClickListener() {
      @Override
       public void onClick(DialogInterface dialog, int which) {
        // 消除对话框
        dialog.dismiss();
        // Clearing the flag lets the next showDlg call build a new alert, and cancelling the timer
        // stops its tick and finish from acting on the closed alert; the cancel listener below
        // does the same.
        showStatusDialog = false;
                  time.cancel();
    }
});

      // Cancelable, so the back key closes the alert through the cancel listener below.
      statusDlg.setCancelable(true);
      statusDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                      @Override
                                      public void onCancel(DialogInterface dialog) {
                                        dialog.dismiss();
                                        showStatusDialog = false;
                                        time.cancel();
                                      }
                                    }
      );
      // Stops a countdown left over from an earlier alert, because the same timer object is
      // started again below.
      if (time != null) {
        time.cancel();
      }
      // The texts are set and the alert is shown by the handler when it processes this message,
      // not inside this call, so the countdown starts before the dialog exists.
      statusHandler.sendEmptyMessage(code);
      time.start();
    }
  }
}
