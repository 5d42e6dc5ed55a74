package com.pt.mobileapp.view;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MainActivity extends AppCompatActivity implements
        TabbarFragmentPrint.OnFragmentInteractionListener,
        TabbarFragmentScan.OnFragmentInteractionListener,
        TabbarFragmentFax.OnFragmentInteractionListener,
        TabbarFragmentMore.OnFragmentInteractionListener,
        TabbarFragmentPrintDocument.OnFragmentInteractionListener,
        TabbarFragmentPrintAlbum.OnFragmentInteractionListener,
        TabbarFragmentPrintNewAlbum.OnFragmentInteractionListener,
        TabbarFragmentPrintWebsite.OnFragmentInteractionListener,
        TabbarFragmentPrintCamera.OnFragmentInteractionListener,
        OnTabSelectListener, IMainActivity,
        WifiP2pManager.PeerListListener, WifiP2pManager.ConnectionInfoListener {

    private Context mAppContext = null;
    SharedPreferences sf;//存储首次启动app标志变量
    SharedPreferences.Editor editor;//存储首次启动app标志变量
    boolean isFirstIntoGuide;//存储首次启动app标志变量

    /**
     * Extracts the asset Resources.zip into the directory given as the first parameter. Progress
     * is kept in CommonVariables.gInstallDirectResourcesFiles: 1 while running, 100 on success and
     * 3 after an exception. The "installDirectResult" preference is true only when the value
     * reached 100.
     */
    private class InstallResourcesTask extends AsyncTask<String, Void, Void> {
        private ProgressDialog mResourceProgressDialog = null;

        @Override
        protected void onPreExecute() {
            CommonVariables.gInstallDirectResourcesFiles = 1;

            mResourceProgressDialog = new ProgressDialog(MainActivity.this);
            mResourceProgressDialog.setTitle(getString(R.string.resource_install));
            mResourceProgressDialog.setCancelable(false);
            mResourceProgressDialog.setIndeterminate(true);
            mResourceProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mResourceProgressDialog.setProgressNumberFormat(null);
            mResourceProgressDialog.setProgressPercentFormat(null);

            mResourceProgressDialog.show();

            // 当程序第一次运行时显示引导教程
            mResourceProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (isFirstIntoGuide) {
                        showKnownTipView();
                    }
                }
            });
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mResourceProgressDialog != null) {
                // Dialog posts its dismiss callback, so the guide check in onDismiss runs after
                // this method returns and sees the isFirstIntoGuide value read below.
                mResourceProgressDialog.dismiss();
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常)Begin...");

            sf = getSharedPreferences("AppStartInfo", MODE_PRIVATE);
            // Defaults to true when the key is absent, so the guide shows after the dismiss above.
            isFirstIntoGuide = sf.getBoolean("isFirstIntoGuide", true);
            editor = sf.edit();

            // An early return in unzipResources leaves the value at 1, so that case is recorded as
            // false here too.
            if (CommonVariables.gInstallDirectResourcesFiles == 100) {
                editor.putBoolean("installDirectResult", true);
                editor.commit();
            } else {
                editor.putBoolean("installDirectResult", false);
                editor.commit();
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"dev01_1InstallResourcesTask完成, gInstallDirectResourcesFiles:"+CommonVariables.gInstallDirectResourcesFiles);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常)End...");
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

            CommonVariables.gInstallDirectResourcesFiles = 55;
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"dev01_1InstallResourcesTask进行中, gInstallDirectResourcesFiles:" + CommonVariables.gInstallDirectResourcesFiles);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"Begin...");
                // 解压资源文件
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"InstallResourcesTask开始");
                CommonVariables.gInstallDirectResourcesFiles = 1;

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"dev01_1InstallResourcesTask开始, gInstallDirectResourcesFiles:" +CommonVariables.gInstallDirectResourcesFiles);

                sf = getSharedPreferences("AppStartInfo", MODE_PRIVATE);
                editor = sf.edit();
                // Reset to false before extracting, so a run that stops partway never leaves an
                // earlier true in place.
                editor.putBoolean("installDirectResult", false);
                editor.commit();

                // A missing parameter throws here and is caught below. onPostExecute still runs
                // and records false.
                unzipResources(params[0]);
            } catch (Exception excp) {
                excp.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
            }

            return null;
        }

        private void unzipResources(String filePath) throws IOException {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"Begin...");

                File targetDir = new File(filePath);
                ZipInputStream zis = null;

                AssetManager am = mAppContext.getAssets();
                if (am != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"am != null");
                    zis = new ZipInputStream(am.open("Resources.zip"));

                    // Returning here leaves the status at 1 and writes no preference;
                    // onPostExecute then stores false.
                    if(zis.available() == 0)
                    {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"DirectOffice资源文件无效");
                        return;
                    }
                }
                else
                {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"am == null");
                }

                // mkdirs returns false when the directory already exists, so the result is judged
                // by exists() instead.
                targetDir.mkdirs();

                if(!targetDir.exists())
                {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"创建DirectOffice资源文件存储目录失败");
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"dev01_1InstallResourcesTask失败, gInstallDirectResourcesFiles:" +CommonVariables.gInstallDirectResourcesFiles);

                    return;
                }

                ZipEntry ze = null;
                // 读取zip中的每一个entry
                while ((ze = zis.getNextEntry()) != null) {
                    String fileName = ze.getName();
                    File file = new File(targetDir, fileName);
                    // Parent directories are created for every entry. A directory entry itself is
                    // never created, so an empty directory in the archive does not appear on disk.
                    file.getParentFile().mkdirs();
                    if (ze.isDirectory()) {
                        // 文件夹，不做处理
                    } else {
                        // 文件entry，直接解压到文件
                        FileOutputStream fos = new FileOutputStream(file);
                        BufferedOutputStream bos = new BufferedOutputStream(fos);
                        try {
                            int b;
                            byte[] buf = new byte[1024];
                            // read returns -1 at the end of the current entry, not at the end of
                            // the archive.
                            while ((b = zis.read(buf)) != -1) {
                                bos.write(buf, 0, b);
                            }
                            bos.flush();
                        } finally {
                            // Syncs the bytes already in fos to storage before close; the
                            // descriptor must still be open for this. Bytes still held in bos are
                            // written by close after the sync.
                            fos.getFD().sync();
                            bos.close();
                        }
                        zis.closeEntry();
                    }
                }

                zis.close();

                // Reached only after every entry is written without an exception.
                CommonVariables.gInstallDirectResourcesFiles = 100;
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"安装DirectOffice资源文件成功");

                sf = getSharedPreferences("AppStartInfo", MODE_PRIVATE);
                editor = sf.edit();
                editor.putBoolean("installDirectResult", true);
                editor.commit();

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"dev01_1InstallResourcesTask完成, gInstallDirectResourcesFiles:" + CommonVariables.gInstallDirectResourcesFiles);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a partly written file, ends here with status 3 and a
                // false result.
                CommonVariables.gInstallDirectResourcesFiles = 3;

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");

                sf = getSharedPreferences("AppStartInfo", MODE_PRIVATE);
                editor = sf.edit();
                editor.putBoolean("installDirectResult", false);
                editor.commit();

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"dev01_1InstallResourcesTask失败, gInstallDirectResourcesFiles:" + CommonVariables.gInstallDirectResourcesFiles);
            }
        }
    }

}
