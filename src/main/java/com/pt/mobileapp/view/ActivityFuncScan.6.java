package com.pt.mobileapp.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.scanbean.ScanVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.io.File;
import java.util.List;

/**
 * Screen that lets the user name the files just scanned and save them either as separate jpg files
 * or as one pdf.
 */
public class ActivityFuncScan extends AppCompatActivity implements IMainActivity {

    /**
     * Paths of the scanned images in scan order. The naming dialog reads entry 0, so the list must
     * hold at least one path before the dialog is shown.
     */
    private List<String> scanImageFileListPath = null;
    /**
     * Path of the current scanned file. It is overwritten after every rename so later steps take
     * the folder from the renamed file.
     */
    private String scanImageFilePath;
    private EditText scanImageFolderName_Et;
    private String formatMode;
    private RadioGroup mFormatchoose;
    private RadioButton mJpgFormat;
    private RadioButton mPdfFormat;
    // 标记是否处理到最后一个文件
    boolean isLastIn;
    private int mClickCount;
    /**
     * Full path of the pdf built from the scanned images.
     */
    String targetPDF;
    /**
     * One "file:"-prefixed path per scanned image, in list order, as handed to
     * CommonFunction.toPDF.
     */
    String[] pdfPics;
    AlertDialog dia;
    /**
     * 文件名称输入监听（不做处理）
     */
    class inputFolderNameValueTextChange implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

    }

    /**
     * 输入文件夹名称
     */
    public void showAlertDialog_ScanImageFolderInputName() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncScan.this);

        LinearLayout layout_folder = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.layout_scanimage_folder_inputname, null);

        builder.setView(layout_folder);
        // setCancelable(boolean cancelable)
        // Sets whether the dialog is cancelable or not. Default is true.
        builder.setCancelable(false);
        scanImageFolderName_Et = (EditText) layout_folder.findViewById(R.id.scanimage_folder_Et);
        //设置格式选择
        mFormatchoose = (RadioGroup)layout_folder.findViewById(R.id.save_scan_format_layout);
        mJpgFormat = (RadioButton)layout_folder.findViewById(R.id.jpg_format);
        mPdfFormat = (RadioButton)layout_folder.findViewById(R.id.pdf_format);
        scanImageFolderName_Et.addTextChangedListener(new inputFolderNameValueTextChange());

        String scanImageFileName = CommonFunction
                .getFileNameFromPath(scanImageFileListPath.get(0));
        // The hint is the first file name up to its last '_', e.g. IMG_12.jpg gives the hint IMG.
        int imageFileUnderlineIndex = scanImageFileName.lastIndexOf('_');
        scanImageFolderName_Et.setHint(scanImageFileName.substring(0,
                imageFileUnderlineIndex));
        PrintLogCat.printLogCat(CommonFunction
                .getClassNameAndMethodNameAndLineNumberInfo()
                + "dev_scanImageFileName:"
                + ScanVariables.currentScanImageFolderName);
        // Prefills the name typed last time, so reopening after a name clash keeps the user's
        // text.
        if (ScanVariables.currentScanImageFolderName != null) {
            scanImageFolderName_Et
                    .setText(ScanVariables.currentScanImageFolderName);
        }

        builder.setMessage(getString(R.string.scanImageFile_Name_Title));

        // Add the buttons
        builder.setPositiveButton(getString(R.string.scan_OK_Title_Btn),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface di, int which) {
                        // An empty name means default names are derived from the scanned files
                        // themselves.
                        if (scanImageFolderName_Et.getText().toString()
                                .equals("")) {
                            if(formatMode.equals("jpg")){
                                // Several jpgs keep their current names; they are only recorded,
                                // with the last one flagged.
                                if (scanImageFileListPath.size() > 1) {


                                    for (int index = 0; index < scanImageFileListPath.size(); index++) {
                                        String oldfileName = CommonFunction.getFileNameFromPath(scanImageFileListPath.get(index));

                                        if (index == (scanImageFileListPath.size() - 1)) {
                                            isLastIn = true;
                                        }
                                        insertScanImageFolderAndScanImageFileData(oldfileName);
                                    }
                                } else {
                                    String oldfileName = CommonFunction
                                            .getFileNameFromPath(scanImageFileListPath
                                                    .get(0));
                                    // A single jpg loses the part from its last '_', e.g.
                                    // Scan_1.jpg becomes Scan.jpg.
                                    int underlineIndex = oldfileName.lastIndexOf('_');
                                    String fileSuffix = CommonFunction
                                            .getFileSuffixFromStringFileName(CommonFunction
                                                    .getFileNameFromPath(scanImageFileListPath
                                                            .get(0)));
                                    // 新建文件命名
                                    String newFileName = String.valueOf(oldfileName.substring(0,
                                            underlineIndex))
                                            + "."
                                            + fileSuffix;
                                    // 新建文件路径
                                    String newFilePath = CommonFunction.getFilePathFromPath(scanImageFilePath) + newFileName;
                                    renameFile(scanImageFilePath, newFilePath);
                                    // Keeps the stored path pointing at the file after it has been
                                    // renamed.
                                    scanImageFilePath = newFilePath;
                                    insertScanImageFolderAndScanImageFileData(newFileName);
                                }
                            }else if(formatMode.equals("pdf")){
                                // The pdf takes the first image's full path up to its last '_',
                                // e.g. /x/Scan_1.jpg gives /x/Scan.pdf.
                                targetPDF = scanImageFileListPath
                                        .get(0)
                                        .substring(
                                                0,
                                                scanImageFileListPath
                                                        .get(0).lastIndexOf("_"))
                                        + ".pdf";
                                pdfPics = new String[scanImageFileListPath.size()];
                                for (int i = 0; i < scanImageFileListPath
                                        .size(); i++) {
                                    pdfPics[i] = "file:"
                                            + scanImageFileListPath.get(i);
                                }
                                // A failure in toPDF is only printed; the source images are still
                                // deleted below.
                                try {
                                    CommonFunction.toPDF(
                                            pdfPics, targetPDF
                                    );
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // After conversion the source images are removed so that only the
                                // pdf remains.
                                for (int i = 0; i < scanImageFileListPath
                                        .size(); i++) {
                                    File file = new File(scanImageFileListPath
                                            .get(i));
                                    file.delete();
                                }
                                // Only the file name after the last '/' is recorded, not the full
                                // path.
                                insertScanImageFolderAndScanImageFileData(targetPDF.substring(
                                        targetPDF.lastIndexOf("/") + 1,
                                        targetPDF.length()));
                            }

                        } else if (scanImageFolderName_Et.getText().toString()
                                .trim().length() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    ActivityFuncScan.this);
                            builder.setMessage(getString(R.string.scanImageFolder_Name_Title).toString());


                            builder.setPositiveButton(getString(R.string.scan_OK_Title_Btn).toString(),new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();

                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.show();


                        } else {
                            switch (formatMode) {
                                case "jpg":
                                    if (scanImageFileListPath.size() > 1) {
                                        for (int i = 0; i < scanImageFileListPath
                                                .size(); i++) {
                                            // 原始文件名
                                            String oldfileName = CommonFunction
                                                    .getFileNameFromPath(scanImageFileListPath
                                                            .get(i));
                                            String oldFilePath = scanImageFileListPath
                                                    .get(i);
                                            int underlineIndex = oldfileName
                                                    .lastIndexOf('_');
                                            // 新建文件后缀
                                            String fileSuffix = CommonFunction
                                                    .getFileSuffixFromStringFileName(CommonFunction
                                                            .getFileNameFromPath(scanImageFileListPath
                                                                    .get(i)));
                                            // 新建文件命名
                                            String newFileName = scanImageFolderName_Et.getText().toString() + "_" + (i + 1) + "." + fileSuffix;
                                            // 新建文件路径
                                            String newFilePath = CommonFunction.getFilePathFromPath(scanImageFilePath) + newFileName;

                                            // A clash skips only this file and shows a message;
                                            // the loop goes on with the remaining files, and the
                                            // dialog is not reopened.
                                            if (searchScanFileCount(newFileName) >= 1) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncScan.this);
                                                builder.setMessage(getString(R.string.scanImage_ExistFileName_Msg).toString());


                                                builder.setPositiveButton(getString(R.string.scan_OK_Title_Btn).toString(), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();

                                                    }
                                                });

                                                AlertDialog dialog = builder.create();
                                                dialog.show();

                                            } else {
                                                // 重命名文件
                                                renameFile(oldFilePath, newFilePath);
                                                scanImageFilePath = newFilePath;
                                                // The flag is set before the insert call so that
                                                // call sees the last file.
                                                if (i == scanImageFileListPath.size() - 1) {
                                                    isLastIn = true;
                                                }
                                                insertScanImageFolderAndScanImageFileData(newFileName);
                                            }

                                        }
                                    } else {
                                        String fileSuffix = CommonFunction
                                                .getFileSuffixFromStringFileName(CommonFunction
                                                        .getFileNameFromPath(scanImageFilePath));
                                        // 新建文件命名
                                        String newFileName = scanImageFolderName_Et.getText().toString() + "." + fileSuffix;
                                        // 新建文件路径
                                        String newFilePath = CommonFunction.getFilePathFromPath(scanImageFilePath) + "/" + newFileName;

                                        // On a clash, OK on the message reopens the naming dialog.
                                        if (searchScanFileCount(newFileName) >= 1) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncScan.this);
                                            builder.setMessage(getString(R.string.scanImage_ExistFileName_Msg).toString());


                                            builder.setPositiveButton(getString(R.string.scan_OK_Title_Btn).toString(), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                    // The reopened dialog is prefilled with the clashing
                                                    // name, because currentScanImageFolderName is stored
                                                    // once this click handler finishes, before OK can be
                                                    // pressed.
                                                    ActivityFuncScan.this.showAlertDialog_ScanImageFolderInputName();
                                                    // Puts the cursor at the end of the prefilled name
                                                    // so it can be edited at once.
                                                    scanImageFolderName_Et.setSelection(scanImageFolderName_Et.getText().length());
                                                }
                                            });

                                            AlertDialog dialog = builder.create();
                                            dialog.show();

                                        } else {
                                            // 重命名文件
                                            renameFile(scanImageFilePath,
                                                    newFilePath);
                                            scanImageFilePath = newFilePath;

                                            insertScanImageFolderAndScanImageFileData(newFileName);
                                        }
                                    }
                                    break;

                                case "pdf":
                                    // The clash check uses the name the pdf would get, <name>.pdf.
                                    if (searchScanFileCount(scanImageFolderName_Et
                                            .getText().toString()
                                            + ".pdf") >= 1) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                ActivityFuncScan.this);
                                        builder.setMessage(
                                                getString(R.string.scanImage_ExistFileName_Msg).toString()
                                        );

                                        builder.setPositiveButton(
                                                getString(R.string.scan_OK_Title_Btn).toString(),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                        ActivityFuncScan.this.showAlertDialog_ScanImageFolderInputName();
                                                        scanImageFolderName_Et.setSelection(scanImageFolderName_Et.getText().length());
                                                    }
                                                });

                                        AlertDialog dialog = builder.create();
                                        dialog.show();

                                    } else {
                                        // The pdf goes into the first image's folder, e.g.
                                        // /x/Scan_1.jpg with name Trip gives /x/Trip.pdf.
                                        targetPDF = scanImageFileListPath.get(0).substring(0, scanImageFileListPath.get(0).lastIndexOf("/") + 1)
                                                + scanImageFolderName_Et.getText().toString()
                                                + ".pdf";
                                        pdfPics = new String[scanImageFileListPath.size()];
                                        for (int i = 0; i < scanImageFileListPath.size(); i++) {
                                            pdfPics[i] = "file:" + scanImageFileListPath.get(i);
                                        }
                                        try {
                                            CommonFunction.toPDF(pdfPics, targetPDF);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        for (int i = 0; i < scanImageFileListPath.size(); i++) {
                                            File file = new File(scanImageFileListPath.get(i));
                                            file.delete();
                                        }
                                        insertScanImageFolderAndScanImageFileData(
                                                scanImageFolderName_Et.getText().toString() + ".pdf"
                                        );
                                    }
                                    break;

                                default:
                                    break;
                            }

                        }
                        // Runs after every branch, including blank names and clashes, so the next
                        // dialog is prefilled with what was typed.
                        ScanVariables.currentScanImageFolderName = scanImageFolderName_Et
                                .getText().toString();
                    }
                });


        dia = builder.create();
        // The back key cancels the dialog here, since setCancelable(false) is set; returning true
        // consumes the key so the activity does not also handle it.
        dia.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.cancel();
                    return true;
                }

                return false; // 默认返回 false
            }
        });

        dia.show();
        // The click counter starts again from 0 each time the dialog opens.
        mClickCount = 0;

    }




}
