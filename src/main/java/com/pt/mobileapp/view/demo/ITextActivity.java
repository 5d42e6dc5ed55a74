/*
 * Callback through which a document search hands back its result rows.
 */
package com.pt.mobileapp.view.demo;

import java.util.List;
import java.util.Map;

public interface ITextActivity {
  void updateSearchDocumentListView(List<Map<String, String>> listItem);
}
