package com.pt.mobileapp.view;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonEnum;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import java.util.Date;

/**
 * Hosts a Gallery preview whose adapter reads the preview paths from CommonVariables and writes
 * the shown position back into them.
 */
public class ActivityFuncPrint extends AppCompatActivity implements IMainActivity{

    /**
     * Holds the last position passed to getView, before clamping, which is not necessarily the
     * item the user is looking at.
     */
    private int mPosition;

    private ImageView mPrevBtn;
    private ImageView mNextBtn;

    /**
     * Serves preview images for a Gallery. The page list lives in
     * CommonVariables.gPrintFaxPreviewJobPath, and each getView call also updates the shared
     * current-position globals and the prev/next button images as a side effect.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;

        public ImageAdapter(Context c) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            mContext = c;
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
        }

        @Override
        public int getCount() {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            // Document printing reports Integer.MAX_VALUE items, so the Gallery can ask for
            // positions far beyond the real page count. getItem, getItemId and getView therefore
            // all clamp the position to the last page.
            if (!CommonVariables.isStartUpDocumentPrint) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "从相册打印／网页打印／拍照打印 进入, 预览图片数(getCount)为:" + CommonVariables.gPrintFaxPreviewJobPath.size());
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
                return CommonVariables.gPrintFaxPreviewJobPath.size();
            } else {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "从文档打印 进入, 预览图片数(getCount)为:" + Integer.MAX_VALUE);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
                return Integer.MAX_VALUE;
            }
        }

        @Override
        public Object getItem(int position) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "position:" + position);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
            // Clamps to the last index. With 3 paths, position 7 gives 2. With an empty list it
            // gives -1.
            return position < CommonVariables.gPrintFaxPreviewJobPath.size() ? position : CommonVariables.gPrintFaxPreviewJobPath.size() - 1;
        }

        @Override
        public long getItemId(int position) {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "position:" + position);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
                // Same clamping as getItem, so ids stay within the real page range even when
                // getCount is Integer.MAX_VALUE.
                if(position < CommonVariables.gPrintFaxPreviewJobPath.size()) {
                    return position;
                } else {
                    return CommonVariables.gPrintFaxPreviewJobPath.size() - 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when the block above throws; the unclamped position is then used as the
            // id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            ImageView imageView = null;
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                // Recorded before clamping, so in document mode this can be a very large Gallery
                // position.
                mPosition = position;
                imageView = new ImageView(mContext);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gPrintFaxPreviewJobPath.size:" + CommonVariables.gPrintFaxPreviewJobPath.size());
                if (CommonVariables.gPrintFaxPreviewJobPath.size() > 0) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "position:" + position + ", CommonVariables.gPrintFaxPreviewJobPath.size()>0(size:" + CommonVariables.gPrintFaxPreviewJobPath.size() + ")");
                    if(position >= CommonVariables.gPrintFaxPreviewJobPath.size()) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "position:" + position + ", CommonVariables.gPrintFaxPreviewJobPath.size:" + CommonVariables.gPrintFaxPreviewJobPath.size());
                        // Maps an out-of-range Gallery position onto the last page. With 4 paths,
                        // position 9 becomes 3.
                        position = CommonVariables.gPrintFaxPreviewJobPath.size() - 1;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "position:" + position + ", CommonVariables.gPrintFaxPreviewJobPath.size:" + CommonVariables.gPrintFaxPreviewJobPath.size());
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "position:" + position + ", CommonVariables.currentPosition:" + CommonVariables.currentPosition + ", CommonVariables.currentMyImageViewPath:" + CommonVariables.currentMyImageViewPath);
                        if(CommonVariables.gPrintFaxPreviewJobPath.size() == 1) {
                            CommonVariables.currentPosition = position;
                            CommonVariables.currentMyImageViewPath = CommonVariables.gPrintFaxPreviewJobPath.get(CommonVariables.currentPosition);
                        } else {
                            CommonVariables.currentPosition = position;
                            CommonVariables.currentMyImageViewPath = CommonVariables.gPrintFaxPreviewJobPath.get(CommonVariables.currentPosition);
                        }
                    }
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "abc2_CommonVariables.currentPosition:" + CommonVariables.currentPosition + ", CommonVariables.gPrintFaxPreviewJobPath.size:" + CommonVariables.gPrintFaxPreviewJobPath.size());
                }
                // From here on, position is the clamped value whenever the list is non-empty, so
                // currentPosition never points past the last path.
                CommonVariables.currentPosition = position;
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "position:" + position + ", CommonVariables.currentPosition:" + CommonVariables.currentPosition + ", CommonVariables.gPrintFaxPreviewJobPath.size:" + CommonVariables.gPrintFaxPreviewJobPath.size());
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPosition:" + CommonVariables.currentPosition + ", position:" + position);
                if(CommonVariables.gPrintFaxPreviewJobPath.size() > position) {
                    // currentPrivewFilePosition selects which path is decoded below. It must be
                    // set before the getScanImageBitmap call.
                    CommonVariables.currentPrivewFilePosition = position;
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPosition:" + CommonVariables.currentPosition + ", position:" + position);
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(小于) size:" + CommonVariables.gPrintFaxPreviewJobPath.size() + ", position:" + position + ", CommonVariables.currentPrivewFilePosition:" + CommonVariables.currentPrivewFilePosition);
                    if(CommonVariables.gPrintFaxPreviewJobPath.size() > 0) {
                        try {
                            // Update the prev/next button images for the current page
                            if (CommonVariables.gPrintFaxPreviewJobPath.size() == 1) {
                                mPrevBtn.setImageResource(R.mipmap.prev_not);
                                mNextBtn.setImageResource(R.mipmap.next_not);
                            } else if (CommonVariables.gPrintFaxPreviewJobPath.size() > 1) {
                                if (position == 0) {
                                    mPrevBtn.setImageResource(R.mipmap.prev_not);
                                    mNextBtn.setImageResource(R.mipmap.next);
                                } else if (position == CommonVariables.gPrintFaxPreviewJobPath.size() - 1) {
                                    mPrevBtn.setImageResource(R.mipmap.prev);
                                    mNextBtn.setImageResource(R.mipmap.next_not);
                                } else {
                                    mPrevBtn.setImageResource(R.mipmap.prev);
                                    mNextBtn.setImageResource(R.mipmap.next);
                                }
                            }
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call getScanImageBitmap() 预览图片加载--计时开始...");
                            // Decode time is measured in milliseconds and logged only.
                            Date d0 = new Date(System.currentTimeMillis());
                            imageView.setImageBitmap(CommonFunction.getScanImageBitmap(CommonVariables.gPrintFaxPreviewJobPath.get(CommonVariables.currentPrivewFilePosition)));
                            Date d1 = new Date(System.currentTimeMillis());
                            long time = d1.getTime() - d0.getTime();
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call getScanImageBitmap() 预览图片加载(加载时间:" + time + " 毫秒 计时结束...");
                        } catch (Exception e) {
                            // Any failure while updating the buttons or decoding the image makes
                            // getView return null instead of a view.
                            return null;
                        }
                    } else {
                        imageView.setImageBitmap(CommonVariables.gPrintFaxPreviewJobBitmap.get(CommonVariables.currentPrivewFilePosition));
                    }
                } else {
                    // The swipe direction is compared as the enum's string form. A LEFT swipe
                    // moves to a later page and a RIGHT swipe moves to an earlier one.
                    if(CommonVariables.currentMotionEvent.equals(CommonEnum.MotionEvent.LEFT.toString())) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "LEFT向左滑时，图片下标加大，向后看图片");
                        if(CommonVariables.gPrintFaxPreviewJobPath.size() > position) {
                            CommonVariables.currentPrivewFilePosition = position;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPosition:" + CommonVariables.currentPosition + ", position:" + position);
                        } else {
                            // Steps forward only while another page exists, so the index stops at
                            // size - 1.
                            if((CommonVariables.gPrintFaxPreviewJobPath.size() - 1) > CommonVariables.currentPrivewFilePosition) {
                                ++CommonVariables.currentPrivewFilePosition;
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPosition:" + CommonVariables.currentPosition + ", position:" + position);
                            } else {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPosition:" + CommonVariables.currentPosition + ", position:" + position);
                            }
                        }
                    } else if(CommonVariables.currentMotionEvent.equals(CommonEnum.MotionEvent.RIGHT.toString())) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + ">RIGHT向右滑时，图片下标减少，向前看图片");
                        if(CommonVariables.gPrintFaxPreviewJobPath.size() > position) {
                            CommonVariables.currentPrivewFilePosition = position;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPosition:" + CommonVariables.currentPosition + ", position:" + position);
                        } else {
                            // Steps back only while above zero, so the index never goes below 0.
                            if(CommonVariables.currentPrivewFilePosition > 0) {
                                --CommonVariables.currentPrivewFilePosition;
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPosition:" + CommonVariables.currentPosition + ", position:" + position);
                            } else if(CommonVariables.currentPrivewFilePosition == 0) {
                                CommonVariables.currentPrivewFilePosition = 0;
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPosition:" + CommonVariables.currentPosition + ", position:" + position);
                            }
                        }
                    }
                    // Whichever branch ran, currentPrivewFilePosition now names the page that will
                    // be shown.
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(大于) size:" + CommonVariables.gPrintFaxPreviewJobPath.size() + ", position:" + position + "CommonVariables.currentPrivewFilePosition:" + CommonVariables.currentPrivewFilePosition);
                    if(CommonVariables.gPrintFaxPreviewJobPath.size() > 0) {
                        try {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call getScanImageBitmap() 预览图片加载--计时开始...");
                            Date d0 = new Date(System.currentTimeMillis());
                            imageView.setImageBitmap(CommonFunction.getScanImageBitmap(CommonVariables.gPrintFaxPreviewJobPath.get(CommonVariables.currentPrivewFilePosition)));
                            Date d1 = new Date(System.currentTimeMillis());
                            long time = d1.getTime() - d0.getTime();
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call getScanImageBitmap() 预览图片加载(加载时间:" + time + " 毫秒 计时结束...");
                        } catch (Exception e) {
                            return null;
                        }
                    } else {
                        // This branch reads the bitmap list with the same index that was used for
                        // the path list.
                        imageView.setImageBitmap(CommonVariables.gPrintFaxPreviewJobBitmap.get(CommonVariables.currentPrivewFilePosition));
                    }
                }
                // MATCH_PARENT on both axes together with FIT_CENTER scales the page to fit inside
                // the Gallery, keeps its aspect ratio and centers it.
                imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));//以伸展到充满gallery的方式修改使图片按gallery设定的方式显示
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
                // Runs only after the view was built. If saving throws, getView returns null even
                // though the image was already loaded.
                savePrintVariables();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return imageView;
        }
    }

}
