/*
 * Builds the "More" tab: a ListView of icon and label rows whose set, and the action behind each
 * row, depend on the device's default language and country. onCreateView inflates the layout and
 * fills the list. The click listener then maps the tapped position to an action by repeating the
 * same locale tests, so a position only means the right thing because both places branch
 * identically. Actions are showing the printer setting dialog after a coarse-location permission
 * check, opening a web address, or starting a support or about activity. The dialog reference and
 * flags in CommonVariables are shared with onResume, which dismisses or re-shows the dialog when
 * the user comes back.
 */
package com.pt.mobileapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TabbarFragmentMore extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back;
     * both sides must use the same key.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Tag for the Log.e call in the row click listener; it is public and not final, so other code
     * can reassign it.
     */
    public static String TAG = "TabbarFragmentMore";

    /**
     * Language code and lower-cased country code, read once while the list is built and read again
     * on every click. Both reads must see the same values, or a position would be matched against
     * a different row set from the one on screen.
     */
    String mSLocaleLanguage = null, mSLocaleLanguageCountry = null;

    private ListView mListView;
    /**
     * Backing data for the adapter: one map per row with key "icon" holding a drawable resource id
     * and key "iconName" holding the label text, already resolved.
     */
    private List<Map<String, Object>> mListViewDataList;
    private SimpleAdapter mListViewAdapter;
    /**
     * Last dialog returned by CommonFunction.initAndshowPrinterSettingDialog. Each call passes the
     * current value in and stores the result, and onResume checks it to decide whether to dismiss
     * it; it stays null until row 0 first opens it.
     */
    private Dialog mSettingDialog;//Setting dialog

    /**
     * Copied from the arguments in onCreate; both stay null when the fragment was built without
     * arguments.
     */
    private String mParam1, mParam2;

    /**
     * Host context cast in onAttach and cleared in onDetach; onButtonPressed forwards only while
     * it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Empty public constructor the framework needs to re-create the fragment; pass values through
     * newInstance instead of constructor parameters.
     */
    public TabbarFragmentMore() {
    }

    /**
     * Puts both strings in the arguments Bundle, so they survive the fragment being destroyed and
     * re-created by the framework.
     */
    public static TabbarFragmentMore newInstance(String param1, String param2) {
        TabbarFragmentMore fragment = new TabbarFragmentMore();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the bare constructor has no arguments, so the null check keeps the
        // getString calls from running on a missing Bundle.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself;
        // attaching it here as well would add it twice.
        View view = inflater.inflate(R.layout.fragment_tabbar_fragment_more, container, false);

        // The list needs the inflated view, so it is set up here and not in onCreate; a re-created
        // view rebuilds the rows from the locale at that moment.
        _onCreateViewInitListView(view);

        return view;
    }

    /**
     * Chooses one of three row sets from the locale, binds it to the ListView through a
     * SimpleAdapter, and installs the listener that turns a row position into an action.
     */
    private void _onCreateViewInitListView(View viewSubOnCreate) {
        mListView = (ListView) viewSubOnCreate.findViewById(R.id.tabbar_more_list_view);

        // A fresh list on each call, so rows from an earlier view are never carried over.
        mListViewDataList = new ArrayList<Map<String, Object>>();
        // Five-row set: printer setting, mall, supplies, support, about. Each icon array is paired
        // index by index with the name array below it. The loops index the names with the icon
        // array's length, so paired arrays must stay the same length.
        int[] drawableIconCN = new int[]{R.mipmap.printer_setting, R.mipmap.tabbar_more_mall, R.mipmap.tabbar_more_supplies, R.mipmap.tabbar_more_support, R.mipmap.tabbar_more_about};
        int[] drawableIconNameCN = new int[]{R.string.printer_setting_msg, R.string.tabbar_more_mall, R.string.tabbar_more_supplies, R.string.tabbar_more_support, R.string.tabbar_more_about};
        // Eight-row set: printer setting, four social links, supplies, support, about.
        int[] drawableIconAnother = new int[]{R.mipmap.printer_setting, R.mipmap.facebook, R.mipmap.twitter, R.mipmap.linkdin, R.mipmap.youtub, R.mipmap.tabbar_more_supplies, R.mipmap.tabbar_more_support, R.mipmap.tabbar_more_about};
        int[] drawableIconNameAnother = new int[]{R.string.printer_setting_msg, R.string.facebook_msg, R.string.twitter_msg, R.string.linkedin_msg, R.string.youtub_msg, R.string.tabbar_more_supplies, R.string.tabbar_more_support, R.string.tabbar_more_about};
        // Seven-row set: the eight-row set without printer setting, so every item sits one
        // position earlier.
        int[] drawableIconShort = new int[]{R.mipmap.facebook, R.mipmap.twitter, R.mipmap.linkdin, R.mipmap.youtub, R.mipmap.tabbar_more_supplies, R.mipmap.tabbar_more_support, R.mipmap.tabbar_more_about};
        int[] drawableIconNameShort = new int[]{R.string.facebook_msg, R.string.twitter_msg, R.string.linkedin_msg, R.string.youtub_msg, R.string.tabbar_more_supplies, R.string.tabbar_more_support, R.string.tabbar_more_about};

        mSLocaleLanguage = getLocaleLanguage();
        mSLocaleLanguageCountry = getLocaleLanguageCountry();
        // Selection: zh with country cn gives five rows; zh with any other country gives eight; ja
        // gives seven; en with us gives seven; en with any other country gives eight; every other
        // language gives eight. Example: en_GB reads as "en" and "gb", fails the "us" test and
        // gets eight rows. The country arrives lower-cased, so the lower-case literals match.
        if ((mSLocaleLanguage.equals("zh"))) {
            if (mSLocaleLanguageCountry.equals("cn")) {
                for (int n = 0; n < drawableIconCN.length; n++) {
                    Map<String, Object> mapDrawable = new HashMap<>();
                    mapDrawable.put("icon", drawableIconCN[n]);
                    // Labels are resolved to text now, so the shown text follows the resources for
                    // the locale in effect when the list is built.
                    mapDrawable.put("iconName", viewSubOnCreate.getContext().getString(drawableIconNameCN[n]));
                    mListViewDataList.add(mapDrawable);
                }
            } else {
                for (int n = 0; n < drawableIconAnother.length; n++) {
                    Map<String, Object> mapDrawable = new HashMap<>();
                    mapDrawable.put("icon", drawableIconAnother[n]);
                    mapDrawable.put("iconName", viewSubOnCreate.getContext().getString(drawableIconNameAnother[n]));
                    mListViewDataList.add(mapDrawable);
                }
            }
        } else if (mSLocaleLanguage.equals("ja")) {
            for (int n = 0; n < drawableIconShort.length; n++) {
                Map<String, Object> mapDrawable = new HashMap<>();
                mapDrawable.put("icon", drawableIconShort[n]);
                mapDrawable.put("iconName", viewSubOnCreate.getContext().getString(drawableIconNameShort[n]));
                mListViewDataList.add(mapDrawable);
            }
        } else if (mSLocaleLanguage.equals("en")) {
            if (mSLocaleLanguageCountry.equals("us")) {
                for (int n = 0; n < drawableIconShort.length; n++) {
                    Map<String, Object> mapDrawable = new HashMap<>();
                    mapDrawable.put("icon", drawableIconShort[n]);
                    mapDrawable.put("iconName", viewSubOnCreate.getContext().getString(drawableIconNameShort[n]));
                    mListViewDataList.add(mapDrawable);
                }
            } else {
                for (int n = 0; n < drawableIconAnother.length; n++) {
                    Map<String, Object> mapDrawable = new HashMap<>();
                    mapDrawable.put("icon", drawableIconAnother[n]);
                    mapDrawable.put("iconName", viewSubOnCreate.getContext().getString(drawableIconNameAnother[n]));
                    mListViewDataList.add(mapDrawable);
                }
            }
        } else {
            for (int n = 0; n < drawableIconAnother.length; n++) {
                Map<String, Object> mapDrawable = new HashMap<>();
                mapDrawable.put("icon", drawableIconAnother[n]);
                mapDrawable.put("iconName", viewSubOnCreate.getContext().getString(drawableIconNameAnother[n]));
                mListViewDataList.add(mapDrawable);
            }
        }

        // SimpleAdapter binds each key in from to the view id at the same index in to, inside each
        // item_for_list_view_in_tabbar_more row.
        String[] from = new String[]{"icon", "iconName"};
        int[] to = new int[]{R.id.icon_for_list_view_in_tabbar_more, R.id.icon_name_for_list_view_in_tabbar_more};
        mListViewAdapter = new SimpleAdapter(viewSubOnCreate.getContext(), mListViewDataList, R.layout.item_for_list_view_in_tabbar_more, from, to);

        mListView.setAdapter(mListViewAdapter);

        // Position i indexes whichever row set was built, so every case re-runs the locale tree to
        // find which item was tapped. Example: position 1 is the mall for zh_CN, facebook for
        // zh_TW or fr, and twitter for ja or en_US.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Logs every tapped position at error level.
                Log.e(TAG, "position " + i);
                switch (i) {
                    // Row 0 is printer setting in the five- and eight-row sets, but facebook in
                    // the seven-row set used for ja and en_US.
                    case 0: {
                        if (mSLocaleLanguage.equals("zh")) {
                            if (mSLocaleLanguageCountry.equals("cn")) {
                            /**add printer*/
                                //判断权限
                                CommonVariables.gIsMoreSetting = true;
                                //大于6.0
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // From Android 6.0 (API 23) coarse location is a runtime
                                    // permission, so it is checked before the dialog; below that
                                    // it was granted at install time and the dialog opens straight
                                    // away.
                                    int permissionReadExternalStorage = PermissionChecker.checkSelfPermission(getContext(), "android.permission.ACCESS_COARSE_LOCATION");

                                    // Writes the permission check result to standard output, not
                                    // through the app's log helper.
                                    System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                                    // 0 is PERMISSION_GRANTED. Any other value asks for the
                                    // permission with request code 0 and does not open the dialog
                                    // on this tap.
                                    if (permissionReadExternalStorage != 0) {
                                        //没有权限
                                        //尝试申请动态权限
                                        requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 0);
                                    } else {
                                        //有权限
                                        mSettingDialog = CommonFunction.initAndshowPrinterSettingDialog(getContext(), mSettingDialog);
                                    }
                                } else {
                                    //低于6.0
                                    //有权限
                                    mSettingDialog = CommonFunction.initAndshowPrinterSettingDialog(getContext(), mSettingDialog);
                                }
                            /**add printer*/
                            } else {
                            /**add printer*/
                                //判断权限
                                CommonVariables.gIsMoreSetting = true;
                                //大于6.0
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // Same flow as above for zh outside cn. Every inner locale
                                    // branch below makes the same call, so the dialog opens
                                    // whichever branch is taken.
                                    int permissionReadExternalStorage = PermissionChecker.checkSelfPermission(getContext(), "android.permission.ACCESS_COARSE_LOCATION");

                                    System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                                    if (permissionReadExternalStorage != 0) {
                                        //没有权限
                                        //尝试申请动态权限
                                        requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 0);
                                    } else {
                                        //有权限
                                        if (mSLocaleLanguage.equals("zh")) {
                                            if (mSLocaleLanguageCountry.equals("cn")) {
                                                mSettingDialog = CommonFunction.initAndshowPrinterSettingDialog(getContext(), mSettingDialog);
                                            } else {
                                                mSettingDialog = CommonFunction.initAndshowPrinterSettingDialog(getContext(), mSettingDialog);
                                            }
                                        } else {
                                            mSettingDialog = CommonFunction.initAndshowPrinterSettingDialog(getContext(), mSettingDialog);
                                        }
                                    }
                                } else {
                                    //低于6.0
                                    //有权限
                                    if (mSLocaleLanguage.equals("zh")) {
                                        if (mSLocaleLanguageCountry.equals("cn")) {
                                            mSettingDialog = CommonFunction.initAndshowPrinterSettingDialog(getContext(), mSettingDialog);
                                        } else {
                                            mSettingDialog = CommonFunction.initAndshowPrinterSettingDialog(getContext(), mSettingDialog);
                                        }
                                    } else {
                                        mSettingDialog = CommonFunction.initAndshowPrinterSettingDialog(getContext(), mSettingDialog);
                                    }
                                }
                            /**add printer*/
                            }
                        } else {
                            // Reached for any language but zh; ja uses the seven-row set, where
                            // row 0 is the facebook link.
                            if (mSLocaleLanguage.equals("ja")) {
                                // The address comes from a string resource, and ACTION_VIEW lets
                                // the system pick an app to open it. If no app can handle it,
                                // startActivity throws ActivityNotFoundException.
                                Uri uri = Uri.parse(getString(R.string.facebookweb_msg));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            } else if (mSLocaleLanguage.equals("en")) {
                                // en_US uses the seven-row set (facebook at row 0); other en
                                // countries use the eight-row set, where row 0 is printer setting.
                                if (mSLocaleLanguageCountry.equals("us")) {
                                    Uri uri = Uri.parse(getString(R.string.facebookweb_msg));
                                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                } else {
                            /**add printer*/
                                    //判断权限
                                    CommonVariables.gIsMoreSetting = true;
                                    //大于6.0
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // Same permission flow as the zh branches, for en outside
                                        // us.
                                        int permissionReadExternalStorage = PermissionChecker.checkSelfPermission(getContext(), "android.permission.ACCESS_COARSE_LOCATION");

                                        System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                                        if (permissionReadExternalStorage != 0) {
                                            //没有权限
                                            //尝试申请动态权限
                                            requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 0);
                                        } else {
                                            //有权限
                                            mSettingDialog = CommonFunction.initAndshowPrinterSettingDialog(getContext(), mSettingDialog);
                                        }
                                    } else {
                                        //低于6.0
                                        //有权限
                                        mSettingDialog = CommonFunction.initAndshowPrinterSettingDialog(getContext(), mSettingDialog);
                                    }
                            /**add printer*/
                                }
                            } else {
                            /**add printer*/
                                //判断权限
                                CommonVariables.gIsMoreSetting = true;
                                //大于6.0
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // Any language other than zh, ja and en gets the eight-row
                                    // set, so row 0 is printer setting here too.
                                    int permissionReadExternalStorage = PermissionChecker.checkSelfPermission(getContext(), "android.permission.ACCESS_COARSE_LOCATION");

                                    System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                                    if (permissionReadExternalStorage != 0) {
                                        //没有权限
                                        //尝试申请动态权限
                                        requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 0);
                                    } else {
                                        //有权限
                                        if (mSLocaleLanguage.equals("zh")) {
                                            if (mSLocaleLanguageCountry.equals("cn")) {
                                                mSettingDialog = CommonFunction.initAndshowPrinterSettingDialog(getContext(), mSettingDialog);
                                            } else {
                                                mSettingDialog = CommonFunction.initAndshowPrinterSettingDialog(getContext(), mSettingDialog);
                                            }
                                        } else {
                                            mSettingDialog = CommonFunction.initAndshowPrinterSettingDialog(getContext(), mSettingDialog);
                                        }
                                    }
                                } else {
                                    //低于6.0
                                    //有权限
                                    if (mSLocaleLanguage.equals("zh")) {
                                        if (mSLocaleLanguageCountry.equals("cn")) {
                                            mSettingDialog = CommonFunction.initAndshowPrinterSettingDialog(getContext(), mSettingDialog);
                                        } else {
                                            mSettingDialog = CommonFunction.initAndshowPrinterSettingDialog(getContext(), mSettingDialog);
                                        }
                                    } else {
                                        mSettingDialog = CommonFunction.initAndshowPrinterSettingDialog(getContext(), mSettingDialog);
                                    }
                                }
                            /**add printer*/
                            }
                        }
                        break;
                    }
                    // Row 1: mall address for zh_CN, facebook for the eight-row set, twitter for
                    // the seven-row set.
                    case 1: {
                        if (mSLocaleLanguage.equals("zh")) {
                            if (mSLocaleLanguageCountry.equals("cn")) {
                                Uri uri = Uri.parse(getString(R.string.activity_more_mall_url));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            } else {
                                Uri uri = Uri.parse(getString(R.string.facebookweb_msg));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            }
                        } else {
                            if (mSLocaleLanguage.equals("ja")) {
                                Uri uri = Uri.parse(getString(R.string.twitterweb_msg));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            } else if (mSLocaleLanguage.equals("en")) {
                                if (mSLocaleLanguageCountry.equals("us")) {
                                    Uri uri = Uri.parse(getString(R.string.twitterweb_msg));
                                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                } else {
                                    Uri uri = Uri.parse(getString(R.string.facebookweb_msg));
                                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                }
                            } else {
                                Uri uri = Uri.parse(getString(R.string.facebookweb_msg));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            }
                        }
                        break;
                    }
                    // Row 2: supplies address for zh_CN, twitter for the eight-row set, linkedin
                    // for the seven-row set.
                    case 2: {
                        if (mSLocaleLanguage.equals("zh")) {
                            if (mSLocaleLanguageCountry.equals("cn")) {
                                Uri uri = Uri.parse(getString(R.string.activity_more_supplies_url));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            } else {
                                Uri uri = Uri.parse(getString(R.string.twitterweb_msg));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            }
                        } else {
                            if (mSLocaleLanguage.equals("ja")) {
                                Uri uri = Uri.parse(getString(R.string.linkedinweb_msg));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            } else if (mSLocaleLanguage.equals("en")) {
                                if (mSLocaleLanguageCountry.equals("us")) {
                                    Uri uri = Uri.parse(getString(R.string.linkedinweb_msg));
                                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                } else {
                                    Uri uri = Uri.parse(getString(R.string.twitterweb_msg));
                                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                }
                            } else {
                                Uri uri = Uri.parse(getString(R.string.twitterweb_msg));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            }
                        }
                        break;
                    }
                    // Row 3: support activity for zh_CN, linkedin for the eight-row set, youtube
                    // for the seven-row set.
                    case 3: {
                        if (mSLocaleLanguage.equals("zh")) {
                            if (mSLocaleLanguageCountry.equals("cn")) {
                                // An explicit intent started from the host activity; getActivity
                                // returns it only while the fragment is attached, which holds
                                // while its list is clickable.
                                Intent intent = new Intent(getActivity(), ActivityMoreSupport.class);
                                getActivity().startActivity(intent);
                            } else {
                                Uri uri = Uri.parse(getString(R.string.linkedinweb_msg));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            }
                        } else {
                            if (mSLocaleLanguage.equals("ja")) {
                                Uri uri = Uri.parse(getString(R.string.youtubweb_msg));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            } else if (mSLocaleLanguage.equals("en")) {
                                if (mSLocaleLanguageCountry.equals("us")) {
                                    Uri uri = Uri.parse(getString(R.string.youtubweb_msg));
                                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                } else {
                                    Uri uri = Uri.parse(getString(R.string.linkedinweb_msg));
                                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                }
                            } else {
                                Uri uri = Uri.parse(getString(R.string.linkedinweb_msg));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            }
                        }
                        break;
                    }
                    // Row 4: about activity for zh_CN, youtube for the eight-row set, supplies
                    // address for the seven-row set.
                    case 4: {
                        if (mSLocaleLanguage.equals("zh")) {
                            if (mSLocaleLanguageCountry.equals("cn")) {
                                Intent intent = new Intent(getActivity(), ActivityMoreAboutMain.class);
                                getActivity().startActivity(intent);
                            } else {
                                Uri uri = Uri.parse(getString(R.string.youtubweb_msg));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            }
                        } else {
                            if (mSLocaleLanguage.equals("ja")) {
                                Uri uri = Uri.parse(getString(R.string.activity_more_supplies_url));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            } else if (mSLocaleLanguage.equals("en")) {
                                if (mSLocaleLanguageCountry.equals("us")) {
                                    Uri uri = Uri.parse(getString(R.string.activity_more_supplies_url));
                                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                } else {
                                    Uri uri = Uri.parse(getString(R.string.youtubweb_msg));
                                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                }
                            } else {
                                Uri uri = Uri.parse(getString(R.string.youtubweb_msg));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            }
                        }
                        break;
                    }
                    // Row 5 and later never come from the five-row zh_CN set, which is why its
                    // branch is empty. Here the eight-row set opens the supplies address and the
                    // seven-row set opens the support activity.
                    case 5: {
                        if (mSLocaleLanguage.equals("zh")) {
                            if (mSLocaleLanguageCountry.equals("cn")) {
                            } else {
                                Uri uri = Uri.parse(getString(R.string.activity_more_supplies_url));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            }
                        } else {
                            if (mSLocaleLanguage.equals("ja")) {
                                Intent intent = new Intent(getActivity(), ActivityMoreSupport.class);
                                getActivity().startActivity(intent);
                            } else if (mSLocaleLanguage.equals("en")) {
                                if (mSLocaleLanguageCountry.equals("us")) {
                                    Intent intent = new Intent(getActivity(), ActivityMoreSupport.class);
                                    getActivity().startActivity(intent);
                                } else {
                                    Uri uri = Uri.parse(getString(R.string.activity_more_supplies_url));
                                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                }
                            } else {
                                Uri uri = Uri.parse(getString(R.string.activity_more_supplies_url));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            }
                        }
                        break;
                    }
                    // Row 6: support activity for the eight-row set, about activity for the
                    // seven-row set; zh_CN cannot reach this position.
                    case 6: {
                        if (mSLocaleLanguage.equals("zh")) {
                            if (mSLocaleLanguageCountry.equals("cn")) {

                            } else {
                                Intent intent = new Intent(getActivity(), ActivityMoreSupport.class);
                                getActivity().startActivity(intent);
                            }
                        } else {
                            if (mSLocaleLanguage.equals("ja")) {
                                Intent intent = new Intent(getActivity(), ActivityMoreAboutMain.class);
                                getActivity().startActivity(intent);
                            } else if (mSLocaleLanguage.equals("en")) {
                                if (mSLocaleLanguageCountry.equals("us")) {
                                    Intent intent = new Intent(getActivity(), ActivityMoreAboutMain.class);
                                    getActivity().startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), ActivityMoreSupport.class);
                                    getActivity().startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(getActivity(), ActivityMoreSupport.class);
                                getActivity().startActivity(intent);
                            }
                        }
                        break;
                    }
                    // Only the eight-row set has a position 7, which is its about item. The non-zh
                    // branch also covers ja and en_US, but their seven rows stop at position 6.
                    case 7: {
                        if (mSLocaleLanguage.equals("zh")) {
                            if (mSLocaleLanguageCountry.equals("cn")) {

                            } else {
                                Intent intent = new Intent(getActivity(), ActivityMoreAboutMain.class);
                                getActivity().startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), ActivityMoreAboutMain.class);
                            getActivity().startActivity(intent);
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * Passes a Uri to the host through the listener; does nothing before onAttach or after
     * onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener. Otherwise the RuntimeException
        // thrown here aborts attaching the fragment.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference here makes onButtonPressed a no-op once the fragment is
        // detached.
        mListener = null;
    }

    /**
     * <p>软件语言环境</p> */
    public String getLocaleLanguage() {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

            // Language code of the default locale, for example "zh" or "en". Formatting with "%s"
            // returns the same text. On an exception it logs and returns null.
            return String.format("%s", Locale.getDefault().getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            return null;
        }
    }

    /**
     * 获取系统的语言版本, getCountry
     */
    public String getLocaleLanguageCountry() {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

            // Locale gives the country upper-case, for example "CN", and it is lower-cased to "cn"
            // for the comparisons above. With no country set the result is an empty string, which
            // matches neither "cn" nor "us" and falls to the other-country branch.
            return String.format("%s", Locale.getDefault().getCountry().toLowerCase());
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, including the first start, when the dialog is
        // still null.
        if (mSettingDialog != null) {
            //Setting wlan set
            if (CommonVariables.gIsSettingWifiClick) {
                CommonVariables.gIsSettingWifiClick = false;
            } else {
                mSettingDialog.dismiss();
            }
        }

        // Re-opens the dialog only when both gIsCancelQRScan and gIsMoreSetting are true.
        // gIsMoreSetting is set by the printer setting taps and is not cleared here. The dismissal
        // above runs first, so the re-shown dialog is not closed by that step.
        if (CommonVariables.gIsCancelQRScan) {
            if (CommonVariables.gIsMoreSetting) {
                CommonVariables.gIsCancelQRScan = false;
                mSettingDialog = CommonFunction.initAndshowPrinterSettingDialog(getContext(), mSettingDialog);
            }
        }
    }

    /**
     * Contract the host activity must implement; it receives the Uri passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
