/*
 * Test screen that scans for documents in the background and shows how many files of each type
 * were found. onCreate creates the DocumentPresenter, then starts a worker thread that calls its
 * getSearchDocument. updateSearchDocumentListView posts message 0 to a Handler, so the counts from
 * the shared CommonVariables lists are written on the thread that owns the handler. Tapping the
 * text shows the same counts, and the button runs a search with the typed text and shows the size
 * of the search result list.
 */
package com.pt.mobileapp.view.demo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.documentpresenter.DocumentPresenter;

import java.util.List;
import java.util.Map;

public class TestActivity extends AppCompatActivity implements ITextActivity {

  private TextView mTextView;
  private EditText mEditText;
  private Button mButton;

  private DocumentPresenter mDocumentPresenter = null;

  private boolean m_connectWIFIResult = false;
  private boolean m_connectWIFIClose = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_test);

    mTextView = (TextView) findViewById(R.id.tv);
    mEditText = (EditText) findViewById(R.id.et);
    mButton = (Button) findViewById(R.id.btn);

    // Must be assigned before the search thread starts, because that thread reads
    // mDocumentPresenter; this activity is passed as the result callback.
    mDocumentPresenter = new DocumentPresenter(this.getApplicationContext(), this);

    SearchDocumentThread searchDocumentThread = new SearchDocumentThread();
    searchDocumentThread.start();

    mTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reads the shared lists at tap time, so it shows whatever they hold at that moment.
        mTextView.setText("DOC:" + CommonVariables.gDOCFileList.size()
            + "PPT:" + CommonVariables.gPPTFileList.size()
            + "XLS:" + CommonVariables.gXLSFileList.size()
            + "PDF:" + CommonVariables.gPDFFileList.size()
            + "TXT:" + CommonVariables.gTXTFileList.size());
      }
    });

    mButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mDocumentPresenter.getSearchDocumentFromArgument(mEditText.getText().toString(),5);
        // Reads gSearchFileList right after the call returns, so the count is whatever that list
        // holds at that moment.
        mTextView.setText("SearchFile:" + CommonVariables.gSearchFileList.size());
      }
    });

  }

  //异步线程进行搜索，需对UI进行显示则使用handler
  public Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Only what 0 is handled; any other message is ignored.
      switch (msg.what) {
        case 0:
          mTextView.setText("aaaaaaaaaaa\nDOC:" + CommonVariables.gDOCFileList.size()
              + "PPT:" + CommonVariables.gPPTFileList.size()
              + "XLS:" + CommonVariables.gXLSFileList.size()
              + "PDF:" + CommonVariables.gPDFFileList.size()
              + "TXT:" + CommonVariables.gTXTFileList.size());
          break;
      }
    }
  };

  //搜索文档信息回调
  @Override
  public void updateSearchDocumentListView(List<Map<String, String>> listItem) {
    // Posting a message lets this callback come from the worker thread, while the text view is
    // touched only in handleMessage.
    handler.sendEmptyMessage(0);
  }

  //文档搜索线程
  private class SearchDocumentThread extends Thread {
    @Override
    public void run() {
      super.run();
      // Runs on this worker thread, keeping the scan off the thread that called onCreate.
      mDocumentPresenter.getSearchDocument();
    }
  }
}
