/*
 * Lets the user choose up to ten fax numbers from three tabs: recent numbers, a locally stored
 * contact list and locally stored groups. The chosen numbers are handed back through FaxVariables
 * when OK is pressed. PhonenumList is the shared selection: every tab's click handlers add to it
 * or remove from it, and each adapter ticks a row only when that row's "Item_Phone" appears in it,
 * so a change there needs notifyDataSetChanged on the other adapters and a call to
 * showPhoneCheckedbtn. All lists are maps read through CustomDatabaseHelper on the one writable
 * SQLiteDatabase opened in onCreate. The group tab switches between group rows and the members of
 * one group, tracked by MylistType, and the Back key steps out of that member view or out of a
 * search before the activity is left.
 */
package com.pt.mobileapp.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.faxbean.FaxVariables;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Extends TabActivity so that InitTabhost can fill getTabHost() with the three ListViews that
 * layout_main_fax_phoneview already contains.
 */
public class ActivityFaxBookList extends TabActivity {

	private EditText PhoneEdit = null;
	private ImageButton btnAddPhone = null;
	private Button BtnPhoneSelected = null;
	private ListView Phonelistview = null;
	private ListView PhoneLatelylistview = null;
	private ListView PhoneGrouplistview = null;
	private ListView choosePhoneListView = null;

	private Button btnBack = null;
	private Button btnOK = null;
	private Button btnSearch = null;
	private EditText groupName = null;
	private EditText edit_name = null;
	private EditText edit_phone = null;
	/**
	 * The current recipient selection, each entry a map with "Item_Name" and "Item_Phone".
	 * UpdatePhoneList refuses to add past ten entries and the group handler trims the list back to
	 * ten. onCreate replaces this empty list with the list FaxVariables holds.
	 */
	private List<Map<String, Object>> PhonenumList = new ArrayList<Map<String, Object>>();
	/**
	 * Rows of the contacts tab. The list is replaced by loadContactList and by a contacts search.
	 * The handlers also read the "PhoneNumberId" and "date" keys from its rows.
	 */
	private List<Map<String, Object>> ContactsList = new ArrayList<Map<String, Object>>();
	/**
	 * Group rows as loaded by loadGroupList. The group handlers read "Type", "GroupId" and
	 * "GroupName" from each row.
	 */
	private List<Map<String, Object>> GroupList = new ArrayList<Map<String, Object>>();
	/**
	 * Rows of the recent tab. GetLatelyPhoneFromSQL fills it with duplicate numbers removed, while
	 * loadLatelyList and a recent search replace it directly.
	 */
	private List<Map<String, Object>> LatelyList = new ArrayList<Map<String, Object>>();
	/**
	 * Members of the most recently queried group. Each GetContactsFromGroup call replaces this
	 * reference with a new list, and several handlers read it straight after that call.
	 * groupadpter.myList may point at this same object while members are shown.
	 */
	private List<Map<String, Object>> ContactsFromGroup = new ArrayList<Map<String, Object>>();

	/**
	 * Tick state of group rows, keyed by row position rather than by group id.
	 * GroupPhoneAdapter.initGroup seeds positions 0 to 49 with false, and group-row clicks set it.
	 */
	private Map<Integer, Boolean> selectedGroup = new HashMap<Integer, Boolean>();
	View latelyTabview;
	View PhoneTabview;
	View GroupTabview;
	/**
	 * Contacts ticked in the add-to-group dialog, each with "IdInFaxPhone", "Item_Name",
	 * "Item_Phone" and "date". It is cleared when that dialog is confirmed or cancelled, so every
	 * dialog starts empty.
	 */
	List<Map<String, Object>> phoneToGroup = new ArrayList<Map<String, Object>>();
	private FaxVariables faxGlobalObject = new FaxVariables();
	private CustomDatabaseHelper myCustomDBHelp = null;
	/**
	 * Opened once in onCreate and used by every query and write in this class. It is closed on the
	 * handler thread in onDestroy.
	 */
	private SQLiteDatabase mySQL = null;

	/**
	 * Background looper thread. myHandlerCtrlPhone posts the save runnable onto it so that the
	 * database writes made when OK is pressed do not run on the UI thread.
	 */
	private HandlerThread myHandlerThread;
	private MyHandlerClass myHandlerCtrlPhone;

	private static final int LIST_TYPE_GROUP = 0;
	private static final int LIST_TYPE_CONTACTS = 1;

	/**
	 * What the group tab list shows right now. It is set from the clicked row's "Type", switched
	 * to LIST_TYPE_CONTACTS by the "check" action, and reset to LIST_TYPE_GROUP by Back and by tab
	 * changes.
	 */
	private int MylistType = LIST_TYPE_GROUP; // LIST_TYPE_GROUP,LIST_TYPE_CONTACTS
	/**
	 * Numbers unticked in the selected-numbers dialog, held until that dialog's OK removes them
	 * from PhonenumList. k is the next free slot and count is how many slots the OK loop walks.
	 */
	private String[] canceledNum = new String[10];
	int count = 0;
	int k = 0;
	int currentGroupId = 0;

	/**
	 * These search flags are set by the search listeners. onKeyDown uses them so that Back reloads
	 * the unfiltered list instead of leaving the activity.
	 */
	boolean isSearchedContactlist = false;
	boolean isSearchedLatelyList = false;
	boolean isSearchedGrouplist = false;

	/**
	 * True only while the group tab is current; it is set in onTabChanged. It makes onKeyDown
	 * handle Back for the group list before anything else.
	 */
	boolean isSelectedGroupTab = false;

	/**
	 * Shared button whose click listener is replaced per tab, and per view inside the group tab.
	 * It can open the add-contact dialog, the add-group dialog or the add-to-group dialog.
	 */
	private ImageView addGroup = null;

	PhoneListBaseAdapter PhoneListAdapter = null;
	LatelyPhoneListAdapter LatelyAdapter = null;
	private GroupPhoneAdapter groupadpter;

	/**
	 * Builds the views, starts the background thread and opens the database. It then loads the
	 * selection, contacts and groups before it creates the adapters. The order matters because
	 * PhoneListBaseAdapter sizes itself from ContactsList and GroupPhoneAdapter captures the
	 * GroupList reference that exists at that moment.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Window API needs a custom title to be requested before setContentView and filled
		// with setFeatureInt after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_main_fax_phoneview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebtn);
		// btnOK sits in the custom title layout. Throughout this class its background is nocheck
		// when PhonenumList is empty and checked otherwise.
		btnOK = (Button) findViewById(R.id.buttonBadgeView);
		btnOK.setBackgroundResource(R.drawable.nocheck);

		myHandlerThread = new HandlerThread("ThreadPhone");
		myHandlerThread.start();
		// Because this Handler is bound to the background thread's looper, every runnable posted
		// to it runs on "ThreadPhone" one at a time.
		myHandlerCtrlPhone = new MyHandlerClass(myHandlerThread.getLooper());

		myCustomDBHelp = new CustomDatabaseHelper(this);
		mySQL = myCustomDBHelp.getWritableDatabase();

		BtnPhoneSelected = (Button) findViewById(R.id.Fax_PhoneSelected);

		btnBack = (Button) findViewById(R.id.buttonback);
		PhoneEdit = (EditText) findViewById(R.id.Fax_PhoneNumEdit);
		addGroup = (ImageView) super.findViewById(R.id.addGroup);
		btnAddPhone = (ImageButton) findViewById(R.id.Fax_btnAddPhone);
		btnSearch = (Button) findViewById(R.id.Fax_btnSearch);
		Phonelistview = (ListView) findViewById(R.id.Fax_PhoneList);
		PhoneLatelylistview = (ListView) findViewById(R.id.Fax_PhoneListLately);
		PhoneGrouplistview = (ListView) findViewById(R.id.Fax_PhoneListGroup);
		latelyTabview = LayoutInflater.from(this).inflate(
				R.layout.layout_main_fax_tabhost_text, null);
		PhoneTabview = LayoutInflater.from(this).inflate(
				R.layout.layout_main_fax_tabhost_text, null);
		GroupTabview = LayoutInflater.from(this).inflate(
				R.layout.layout_main_fax_tabhost_text, null);

		TextView latelyTabtxt = (TextView) latelyTabview
				.findViewById(R.id.fax_tabtxt);
		latelyTabtxt.setText(getString(R.string.fax_contacts_lately));
		TextView PhoneTabtxt = (TextView) PhoneTabview
				.findViewById(R.id.fax_tabtxt);
		PhoneTabtxt.setText(getString(R.string.fax_contacts_mobile));
		TextView GroupTabtxt = (TextView) GroupTabview
				.findViewById(R.id.fax_tabtxt);
		GroupTabtxt.setText(getString(R.string.fax_contacts_Group));

		// The tabHost field must be set before InitTabhost, which adds the tabs and registers the
		// change listener on it.
		tabHost = getTabHost();
		// Hidden at start because the recent tab, which has no add action, is shown first.
		addGroup.setVisibility(View.GONE);

		InitTabhost();
		tabHost.setBackgroundColor(Color.argb(200, 200, 200, 200));
		tabHost.setCurrentTab(0);
		// The selection starts from the numbers FaxVariables holds and is handed back there when
		// OK is pressed.
		PhonenumList = FaxVariables.GetPhoneLatelyList();
		loadContactList();
		loadGroupList();
		// Shows the numbers preselected from FaxVariables on the summary button and sets the OK
		// icon to match.
		showPhoneCheckedbtn();

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Leaves without storing anything, so FaxVariables keeps the list it had before
				// this screen opened.
				finish();
			}
		});

		// Search starts bound to the recent list because tab 0 is shown first; onTabChanged
		// rebinds it later.
		btnSearch.setOnClickListener(new OnSearchRecentClickListener());
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a non-empty selection is handed to FaxVariables and saved in the
				// background; an empty selection leaves FaxVariables as it was. finish() does not
				// wait for the posted save.
				if (PhonenumList.size() > 0) {
					FaxVariables.SetPhoneLatelyList(PhonenumList);
					myHandlerCtrlPhone.post(myRunnableSavePhone);
				}
				finish();
			}
		});

		BtnPhoneSelected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog lists each selected entry as its name followed directly by its
				// number, with every box ticked. Nothing is removed until OK, so `which` keeps
				// indexing PhonenumList.
				String[] item = new String[PhonenumList.size()];
				boolean[] check_var = new boolean[PhonenumList.size()];

				for (int i = 0; i < PhonenumList.size(); i++) {
					item[i] = PhonenumList.get(i).get("Item_Name").toString()
							+ PhonenumList.get(i).get("Item_Phone");
					check_var[i] = true;
				}
				Dialog dialog = new AlertDialog.Builder(
						ActivityFaxBookList.this)
						.setTitle(R.string.fax_selected_phone)
						.setMultiChoiceItems(item, check_var,
								new DialogInterface.OnMultiChoiceClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which, boolean isChecked) {
										// Unticking records that entry's number in the next free
										// slot of canceledNum. The entry stays in PhonenumList
										// until OK.
										if (!isChecked) {
											if (PhonenumList.size() > 0) {
												canceledNum[k] = PhonenumList
														.get(which)
														.get("Item_Phone")
														.toString();
												System.out.println("fax_log"
														+ "==>Size: "
														+ PhonenumList.size()
														+ ", Index: " + k
														+ ", which: " + which
														+ ", y[]:"
														+ canceledNum[k]
																.toString());
												k++;
												count++;

											}

										}
										// Re-ticking removes the number from canceledNum by moving
										// the last recorded number into its slot. Example: with A,
										// B, C recorded (k = 3), re-ticking A copies C into slot
										// 0, and k drops to 2, leaving C, B.
										if (isChecked) {
											String phone = PhonenumList.get(which)
													.get("Item_Phone").toString();
											for (int i = 0; i < k; i++) {
												if (phone.equals(canceledNum[i])) {
													canceledNum[i] = canceledNum[k - 1];
													break;
												}
											}
											k--;
											count--;
										}
									}
								})
						.setPositiveButton(R.string.fax_ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										// For each recorded number, removes the first entry of
										// PhonenumList that has that number. It then resets the
										// counters and redraws all three tabs, because their ticks
										// derive from PhonenumList.
										for (int i = 0; i < count; i++) {
											for (int j = 0; j < PhonenumList
													.size(); j++) {
												if (canceledNum[i].toString()
														.equals(PhonenumList
																.get(j)
																.get("Item_Phone")
																.toString())) {
													PhonenumList.remove(j);
													break;
												}
											}
										}
										count = 0;
										k = 0;
										showPhoneCheckedbtn();
										PhoneListAdapter
												.notifyDataSetChanged();
										LatelyAdapter.notifyDataSetChanged();
										groupadpter.notifyDataSetChanged();
									}
								}).create();
				dialog.show();
			}

		});

		btnAddPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Adds the typed number. The duplicate check is an exact string match against the
				// numbers already selected, so "555 1234" and "5551234" count as different.
				if (!TextUtils.isEmpty(PhoneEdit.getText().toString())) {
					int lenght = PhonenumList.size();
					for (int i = 0; i < lenght; i++) {
						if (PhoneEdit.getText().toString().equals(
								PhonenumList.get(i).get("Item_Phone")
										.toString())) {
							Toast.makeText(ActivityFaxBookList.this,
									R.string.fax_tips_phone_added,
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
					// A typed number is stored under the fax_noName_toadd string as its name. A
					// false result means ten numbers are already selected.
					if (UpdatePhoneList(
							getString(R.string.fax_noName_toadd).toString(),
							PhoneEdit.getText().toString())) {
						showPhoneCheckedbtn();
						PhoneEdit.setText("");
					} else {
						Toast.makeText(ActivityFaxBookList.this,
								R.string.fax_ten_number_limited,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// Empty input only shows a prompt asking for a number.
					AlertDialog.Builder tipsBuilder = new AlertDialog.Builder(
							ActivityFaxBookList.this);
					tipsBuilder.setMessage(getString(
							R.string.fax_NoNumberTips_ToWrite).toString());
					tipsBuilder.setPositiveButton(
							getString(R.string.fax_ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();

				}
			}
		});

		// Contacts tab. Each row's tag is the ViewHolder set in getView, and click handlers read
		// that tag back to toggle the check box.
		PhoneListAdapter = new PhoneListBaseAdapter(this);
		Phonelistview.setAdapter(PhoneListAdapter);
		Phonelistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The box is toggled first, and its new state then decides whether the
						// contact is added or removed.
						ViewHolder viewHolder = (ViewHolder) view.getTag();
						viewHolder.phoneCheckBox.toggle();

						if (viewHolder.phoneCheckBox.isChecked()) {
							// A number that is already selected, possibly from another tab, is not
							// added a second time. The box is unticked again and a toast is shown.
							for (int i = 0; i < PhonenumList.size(); i++) {
								if (ContactsList
										.get(position)
										.get("Item_Phone")
										.toString()
										.equals(PhonenumList.get(i)
												.get("Item_Phone").toString())) {
									Toast.makeText(
											ActivityFaxBookList.this,
											getString(R.string.fax_tips_phone_added),
											Toast.LENGTH_SHORT).show();
									viewHolder.phoneCheckBox.setChecked(false);
									return;
								}
							}
							String name = ContactsList.get(position)
									.get("Item_Name").toString();
							String phone = ContactsList.get(position)
									.get("Item_Phone").toString();
							// UpdatePhoneList returns false once ten numbers are selected. The box
							// is then unticked again so the row matches PhonenumList.
							if (!(UpdatePhoneList(name, phone))) {
								viewHolder.phoneCheckBox.setChecked(false);
								Toast.makeText(ActivityFaxBookList.this,
										R.string.fax_ten_number_limited,
										Toast.LENGTH_SHORT).show();
							}
						} else {
							String name = ContactsList.get(position)
									.get("Item_Name").toString();
							String phone = ContactsList.get(position)
									.get("Item_Phone").toString();

							// Removal needs both name and number to match. An entry with the same
							// number but a different name, such as a typed number stored under the
							// no-name string, is therefore left in the selection.
							for (int i = 0; i < PhonenumList.size(); i++) {
								if (name.equals(PhonenumList.get(i)
										.get("Item_Name").toString())
										&& phone.equals(PhonenumList.get(i)
												.get("Item_Phone").toString())) {
									PhonenumList.remove(i);
									break;
								}
							}
						}
						if (PhonenumList.size() > 0) {
							btnOK.setBackgroundResource(R.drawable.checked);
						} else {
							btnOK.setBackgroundResource(R.drawable.nocheck);
						}
						showPhoneCheckedbtn();
						// The other two tabs redraw their ticks from PhonenumList, so they are
						// refreshed here too.
						LatelyAdapter.notifyDataSetChanged();
						groupadpter.notifyDataSetChanged();

					}
				});

		// A long press on a contact offers only deletion, followed by a confirmation dialog titled
		// with the contact's name.
		Phonelistview
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						String[] item = {
								getString(R.string.fax_delete_contacts),

						};
						final String _name = ContactsList.get(position)
								.get("Item_Name").toString();
						// The row's "PhoneNumberId" is parsed as an int and used as the id for
						// both deletes below. parseInt throws if the value is not numeric.
						final int _id = Integer.parseInt(ContactsList.get(
								position).get("PhoneNumberId").toString());
						Dialog dlg = new AlertDialog.Builder(
								ActivityFaxBookList.this)
								.setItems(
										item,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												switch (which) {
												case 0:
													Dialog dlg = new AlertDialog.Builder(
															ActivityFaxBookList.this)
															.setTitle(_name)
															.setMessage(
																	R.string.fax_confirm_to_delete_contacts)
															.setPositiveButton(
																	R.string.fax_ok,
																	new DialogInterface.OnClickListener() {

																		@Override
																		public void onClick(
																				DialogInterface dialog,
																				int which) {
																			// Deletes by the same id with the arguments 13 and
																			// 1. The argument 13 is also the one loadContactList
																			// reads with, so the reload that follows no longer
																			// shows the contact.
																			myCustomDBHelp
																					.deleteFaxTableData(
																							mySQL,
																							13,
																							_id);
																			myCustomDBHelp
																					.deleteFaxTableData(
																							mySQL,
																							1,
																							_id);
																			loadContactList();
																			PhoneListAdapter
																					.notifyDataSetChanged();
																		}
																	})
															.setNegativeButton(
																	R.string.fax_cancel,
																	null)
															.create();
													dlg.show();

													break;

												default:
													break;
												}
											}
										}).create();
						dlg.show();
						return true;
					}
				});

		// The constructor of LatelyPhoneListAdapter fills LatelyList itself through
		// GetLatelyPhoneFromSQL.
		LatelyAdapter = new LatelyPhoneListAdapter(this);
		PhoneLatelylistview.setAdapter(LatelyAdapter);

		PhoneLatelylistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Same add and remove rules as the contacts tab, applied to LatelyList
						// rows.
						ViewHolder viewHolder = (ViewHolder) view.getTag();
						viewHolder.phoneCheckBox.toggle();
						if (viewHolder.phoneCheckBox.isChecked()) {
							for (int i = 0; i < PhonenumList.size(); i++) {
								if (LatelyList
										.get(position)
										.get("Item_Phone")
										.toString()
										.equals(PhonenumList.get(i)
												.get("Item_Phone").toString())) {
									Toast.makeText(
											ActivityFaxBookList.this,
											getString(R.string.fax_tips_phone_added),
											Toast.LENGTH_SHORT).show();
									viewHolder.phoneCheckBox.setChecked(false);
									return;
								}
							}
							String name = LatelyList.get(position)
									.get("Item_Name").toString();
							String phone = LatelyList.get(position)
									.get("Item_Phone").toString();
							if (!(UpdatePhoneList(name, phone))) {
								viewHolder.phoneCheckBox.setChecked(false);
								Toast.makeText(ActivityFaxBookList.this,
										R.string.fax_ten_number_limited,
										Toast.LENGTH_SHORT).show();
							}
						} else {
							String name = LatelyList.get(position)
									.get("Item_Name").toString();
							String phone = LatelyList.get(position)
									.get("Item_Phone").toString();

							for (int i = 0; i < PhonenumList.size(); i++) {
								if (name.equals(PhonenumList.get(i)
										.get("Item_Name").toString())
										&& phone.equals(PhonenumList.get(i)
												.get("Item_Phone").toString())) {
									PhonenumList.remove(i);
									break;
								}
							}
						}
						if (PhonenumList.size() > 0) {
							btnOK.setBackgroundResource(R.drawable.checked);
						} else {
							btnOK.setBackgroundResource(R.drawable.nocheck);
						}
						showPhoneCheckedbtn();
						PhoneListAdapter.notifyDataSetChanged();
						groupadpter.notifyDataSetChanged();
					}
				});

		// The adapter holds its own myList reference. Later code reassigns it to switch between
		// groups, one group's members and search results.
		groupadpter = new GroupPhoneAdapter(this, GroupList);
		PhoneGrouplistview.setAdapter(groupadpter);
		PhoneGrouplistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row's "Type" picks the branch: 0 is a group row and 1 is a member
						// row. Any other value only rebinds addGroup.
						int type = Integer.parseInt(groupadpter.myList.get(
								position).get("Type").toString());
						MylistType = type;
						switch (type) {
						case LIST_TYPE_GROUP:

							ViewHolder viewHolder1 = (ViewHolder) view.getTag();
							viewHolder1.phoneCheckBox.toggle();
							final String GroupID = groupadpter.myList.get(
									position).get("GroupId").toString();
							// Loads this group's members into ContactsFromGroup whether the box
							// was just ticked or unticked.
							GetContactsFromGroup(GroupID);

							if (viewHolder1.phoneCheckBox.isChecked()) {
								// Ticking a group appends all its members, drops later entries
								// whose number repeats an earlier one, then keeps only the first
								// ten. Example: 8 selected plus 5 new members gives 13, and
								// subList(10, 13).clear() leaves 10, so the numbers selected
								// earlier take precedence over the appended members.
								PhonenumList.addAll(ContactsFromGroup);
								for (int i = 0; i < PhonenumList.size() - 1; i++) {
									for (int j = i + 1; j < PhonenumList.size(); j++) {
										if (PhonenumList
												.get(i)
												.get("Item_Phone")
												.equals(PhonenumList.get(j)
														.get("Item_Phone"))) {
											PhonenumList.remove(j);
										}
									}
								}
								if (PhonenumList.size() > 10) {
									PhonenumList.subList(10, PhonenumList.size()).clear();
									Toast.makeText(ActivityFaxBookList.this,
											R.string.fax_ten_number_limited,
											Toast.LENGTH_SHORT).show();
								}
								// The tick is kept by row position in selectedGroup, which getView
								// reads to draw group rows.
								selectedGroup.put(position, true);
								showPhoneCheckedbtn();
								PhoneListAdapter.notifyDataSetChanged();
								LatelyAdapter.notifyDataSetChanged();
								groupadpter.notifyDataSetChanged();
							} else {
								// removeAll relies on Map.equals, so a selected entry is removed
								// only when all its keys and values equal those of a member row.
								PhonenumList.removeAll(ContactsFromGroup);
								selectedGroup.put(position, false);
								showPhoneCheckedbtn();
							}
							break;

						// Member view. Here the list shows ContactsFromGroup itself, so `position`
						// indexes it directly, and the add and remove rules match the contacts
						// tab.
						case LIST_TYPE_CONTACTS:
							ViewHolder viewHolder = (ViewHolder) view.getTag();
							viewHolder.phoneCheckBox.toggle();
							if (viewHolder.phoneCheckBox.isChecked()) {
								for (int i = 0; i < PhonenumList.size(); i++) {
									if (ContactsFromGroup
											.get(position)
											.get("Item_Phone")
											.toString()
											.equals(PhonenumList.get(i)
													.get("Item_Phone")
													.toString())) {
										Toast.makeText(
												ActivityFaxBookList.this,
												getString(R.string.fax_tips_phone_added),
												Toast.LENGTH_SHORT).show();
										viewHolder.phoneCheckBox
												.setChecked(false);
										return;
									}
								}
								String name = ContactsFromGroup.get(position)
										.get("Item_Name").toString();
								String phone = ContactsFromGroup.get(position)
										.get("Item_Phone").toString();
								if (!(UpdatePhoneList(name, phone))) {
									viewHolder.phoneCheckBox.setChecked(false);

									Toast.makeText(ActivityFaxBookList.this,
											R.string.fax_ten_number_limited,
											Toast.LENGTH_SHORT).show();

								}
							} else {
								String name = ContactsFromGroup.get(position)
										.get("Item_Name").toString();
								String phone = ContactsFromGroup.get(position)
										.get("Item_Phone").toString();

								for (int i = 0; i < PhonenumList.size(); i++) {
									if (name.equals(PhonenumList.get(i)
											.get("Item_Name").toString())
											&& phone.equals(PhonenumList
													.get(i).get("Item_Phone")
													.toString())) {
										PhonenumList.remove(i);
										break;
									}
								}

							}
							if (PhonenumList.size() > 0) {
								btnOK.setBackgroundResource(R.drawable.checked);
							} else {
								btnOK.setBackgroundResource(R.drawable.nocheck);
							}
							PhoneListAdapter.notifyDataSetChanged();
							LatelyAdapter.notifyDataSetChanged();
							showPhoneCheckedbtn();
							break;
						default:
							// Rows of any other type only rebind addGroup to the add-group dialog.
							addGroup.setOnClickListener(new OnAddGroupClickListener());
							break;
						}

					}
				});
		PhoneGrouplistview
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// A long press branches on the row's "Type" in the same way as a click,
						// and also records it in MylistType.
						int type = Integer.parseInt(groupadpter.myList.get(
								position).get("Type").toString());
						MylistType = type;
						switch (type) {
						case LIST_TYPE_GROUP:
							// Group rows offer three actions: view members, rename and delete. The
							// group id and name are captured as finals for the nested dialogs.
							final int groupid = Integer
									.parseInt(groupadpter.myList.get(position)
											.get("GroupId").toString());
							final String name = groupadpter.myList
									.get(position).get("GroupName").toString();
							String[] item1 = { getString(R.string.fax_check),
									getString(R.string.fax_rename),
									getString(R.string.fax_delete), };
							Dialog dlg = new AlertDialog.Builder(
									ActivityFaxBookList.this)
									.setItems(
											item1,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													switch (which) {
													case 0:
														// View members: clearing myList empties the list
														// object shown before (GroupList itself when coming
														// from the group view), and the adapter then shows
														// the group's members. addGroup now adds contacts to
														// this group, and MylistType lets Back return to the
														// groups.
														GetContactsFromGroup(String
																.valueOf(groupid));
														groupadpter.myList
																.clear();
														groupadpter.myList = ContactsFromGroup;
														groupadpter
																.notifyDataSetChanged();
														MylistType = LIST_TYPE_CONTACTS;
														addGroup.setOnClickListener(new OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																showAddPhoneToGroupDialog(groupid);
															}
														});
														break;
													case 1:
														// A new EditText is stored in groupName. The rename
														// writes that text for the captured group id and
														// then reloads the groups.
														groupName = new EditText(
																ActivityFaxBookList.this);
														Dialog dlg = new AlertDialog.Builder(
																ActivityFaxBookList.this)
																.setTitle(
																		R.string.fax_rename)
																.setView(
																		groupName)
																.setPositiveButton(
																		R.string.fax_ok,
																		new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int which) {
																				String name = groupName
																						.getText()
																						.toString();

																				myCustomDBHelp
																						.updateFaxTableData(
																								mySQL,
																								name,
																								groupid);
																				loadGroupList();
																				// loadGroupList replaces GroupList with a new list,
																				// so the adapter must be pointed at it again.
																				groupadpter.myList = GroupList;
																				groupadpter
																						.notifyDataSetChanged();
																			}

																		})
																.create();
														dlg.show();
														break;
													case 2:
														Dialog dlg1 = new AlertDialog.Builder(
																ActivityFaxBookList.this)
																.setTitle(name)
																.setMessage(
																		R.string.fax_confirm_to_delete_groups)
																.setNegativeButton(
																		R.string.fax_cancel,
																		null)
																.setPositiveButton(
																		R.string.fax_ok,
																		new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int which) {
																				// Deletes with argument 14, which is the same
																				// argument loadGroupList reads with.
																				myCustomDBHelp
																						.deleteFaxTableData(
																								mySQL,
																								14,
																								groupid);
																				loadGroupList();
																				groupadpter.myList = GroupList;
																				groupadpter
																						.notifyDataSetChanged();
																			}
																		})
																.create();
														dlg1.show();
														break;
													}
												}

											}).create();
							dlg.show();
							break;

						case LIST_TYPE_CONTACTS:
							String[] item2 = {
									getString(R.string.fax_delete_contacts)
											.toString(),
									getString(R.string.fax_add_contacts)
											.toString() };
							// On a member row, "GroupPhoneId" is the owning group and
							// "Id_PhoneInGroup" identifies the membership row that is deleted
							// below.
							final int GroupId = Integer
									.parseInt(groupadpter.myList.get(position)
											.get("GroupPhoneId").toString());
							final int id2 = Integer.parseInt(groupadpter.myList
									.get(position).get("Id_PhoneInGroup")
									.toString());
							Dialog dlg2 = new AlertDialog.Builder(
									ActivityFaxBookList.this)
									.setItems(
											item2,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													switch (which) {
													case 0:
														// Deletes the membership with argument 15, then
														// re-queries and shows the same group's members.
														myCustomDBHelp
																.deleteFaxTableData(
																		mySQL,
																		15,
																		id2);
														GetContactsFromGroup(String
																.valueOf(GroupId));
														groupadpter.myList
																.clear();
														groupadpter.myList = ContactsFromGroup;
														groupadpter
																.notifyDataSetChanged();
														break;
													case 1:
														showAddPhoneToGroupDialog(GroupId);

														break;
													}
												}
											}).create();
							dlg2.show();
							break;

						}
						// Returning true consumes the long press so that no item click follows it.
						return true;
					}
				});

	}

	/**
	 * Updates the summary button from PhonenumList. One number shows that number, and more show
	 * the first number plus a count. Example: with three selected it reads "5551234 + 2". An empty
	 * selection hides the button and resets the OK icon.
	 */
	public void showPhoneCheckedbtn() {
		if (PhonenumList.size() > 0) {
			BtnPhoneSelected.setVisibility(View.VISIBLE);
			if (PhonenumList.size() == 1) {

				BtnPhoneSelected.setText(PhonenumList.get(0).get("Item_Phone")
						.toString());
			} else {
				BtnPhoneSelected.setText(PhonenumList.get(0).get("Item_Phone")
						.toString()
						+ " + " + (PhonenumList.size() - 1));
			}
			btnOK.setBackgroundResource(R.drawable.checked);
		} else {

			BtnPhoneSelected.setVisibility(View.GONE);
			btnOK.setBackgroundResource(R.drawable.nocheck);
		}
	}

	/**
	 * Back is handled in steps. On the group tab, the member view returns to the group list, a
	 * searched group list is reloaded, and otherwise the activity finishes. On the other tabs, a
	 * searched contact or recent list is reloaded. In every other case the default handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isSelectedGroupTab) {

				if (MylistType == LIST_TYPE_CONTACTS) {
					addGroup.setOnClickListener(new OnAddGroupClickListener());
					loadGroupList();
					groupadpter.myList = GroupList;
					groupadpter.notifyDataSetChanged();
					MylistType = LIST_TYPE_GROUP;
					// Returns without calling super, so Back only changes the list and the
					// activity stays open.
					return false;
				} else if (MylistType == LIST_TYPE_GROUP) {
					if (isSearchedGrouplist == true) {
						loadGroupList();
						groupadpter.myList = GroupList;
						groupadpter.notifyDataSetChanged();
						isSearchedGrouplist = false;
						return false;
					}
					finish();
					return true;
				}
			}
			if (isSearchedContactlist) {
				// Groups are reloaded here too, so the group adapter is pointed back at the fresh
				// GroupList.
				loadContactList();
				loadGroupList();
				groupadpter.myList = GroupList;
				groupadpter.notifyDataSetChanged();
				PhoneListAdapter.notifyDataSetChanged();
				isSearchedContactlist = false;
				return false;
			} else if (isSearchedLatelyList) {
				loadLatelyList();
				LatelyAdapter.notifyDataSetChanged();
				isSearchedLatelyList = false;
				return false;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Drops the save and load runnables that have not started yet. It then posts the database
	 * close and the looper quit to the handler thread, so they run only after any runnable already
	 * executing there has finished.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		myHandlerCtrlPhone.removeCallbacks(myRunnableSavePhone);
		myHandlerCtrlPhone.removeCallbacks(myRunnableGetPhoneLately);
		myHandlerCtrlPhone.post(new Runnable() {
			@Override
			public void run() {
				mySQL.close();
				myHandlerThread.quit();
			}
		});
	}

	/**
	 * Appends a name and number entry unless ten or more are already selected, and returns whether
	 * it added. Duplicates are not checked here; the callers check first.
	 */
	public boolean UpdatePhoneList(String strName, String strPhone) {
		if (PhonenumList.size() >= 10) {
			return false;
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Item_Name", strName);
		map.put("Item_Phone", strPhone);
		PhonenumList.add(map);
		return true;

	}

	/**
	 * Appends one name and number row to ContactsList. InitContactsList calls it once per phone
	 * number.
	 */
	public void UpdateContactsList(String strName, String strPhone) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Item_Name", strName);
		map.put("Item_Phone", strPhone);
		ContactsList.add(map);

	}

	/**
	 * After saving, sends what = 0, which makes the handler remove any further queued copies of
	 * this runnable.
	 */
	Runnable myRunnableSavePhone = new Runnable() {

		@Override
		public void run() {
			SavaPhoneToDataBase();
			Message msg = myHandlerCtrlPhone.obtainMessage();
			msg.what = 0;
			myHandlerCtrlPhone.sendMessage(msg);
		}
	};

	Runnable myRunnableGetPhoneLately = new Runnable() {
		@Override
		public void run() {
			GetLatelyPhoneFromSQL();
			Message msg = myHandlerCtrlPhone.obtainMessage();
			msg.what = 1;
			myHandlerCtrlPhone.sendMessage(msg);
		}
	};

	/**
	 * Sends what = 3, which handleMessage leaves to its default branch.
	 */
	Runnable myRunnableSaveGroup = new Runnable() {

		@Override
		public void run() {
			SaveGroupToDataBase();
			Message msg = myHandlerCtrlPhone.obtainMessage();
			msg.what = 3;
			myHandlerCtrlPhone.sendMessage(msg);
		}
	};

	/**
	 * Runs on the background looper, so handleMessage and every posted runnable run on
	 * "ThreadPhone", not on the UI thread.
	 */
	class MyHandlerClass extends Handler {

		public MyHandlerClass(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				myHandlerCtrlPhone.removeCallbacks(myRunnableSavePhone);
				break;
			case 1:
				myHandlerCtrlPhone.removeCallbacks(myRunnableGetPhoneLately);
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Reads the system contacts provider. For each contact whose HAS_PHONE_NUMBER is above 0, it
	 * queries that contact's phone rows and appends one entry per number. A contact with two
	 * numbers therefore yields two rows with the same name. Reading the provider needs the
	 * contacts read permission.
	 */
	public void InitContactsList() {

		Cursor cursor = getContentResolver().query(Contacts.CONTENT_URI, null,

		null, null, null);

		while (cursor.moveToNext()) {

			String id = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));

			String name = cursor.getString(cursor
					.getColumnIndex(Contacts.DISPLAY_NAME));

			int isHas = Integer.parseInt(cursor.getString(cursor
					.getColumnIndex(Contacts.HAS_PHONE_NUMBER)));

			if (isHas > 0) {

				Cursor c = getContentResolver().query(Phone.CONTENT_URI, null,

				"contact_id = " + id, null, null);

				while (c.moveToNext()) {

					String number = c
							.getString(c.getColumnIndex(Phone.NUMBER));

					UpdateContactsList(name, number);
				}
				c.close();
			}
		}
		cursor.close();
	}

	/**
	 * Reads the title and id of each system contacts group into GroupList and calls
	 * GetContactsFromGroup with each id. It then removes later rows whose title repeats an earlier
	 * one.
	 */
	public void InitContactsGroup() {
		Cursor groupCursor = getContentResolver().query(
				ContactsContract.Groups.CONTENT_URI,
				new String[] { ContactsContract.Groups.TITLE,
						ContactsContract.Groups._ID }, null, null, null);

		GroupList.clear();
		while (groupCursor.moveToNext()) {
			Map<String, Object> groupMap = new HashMap<String, Object>();
			String id = groupCursor.getString(groupCursor
					.getColumnIndex(ContactsContract.Groups._ID));
			String title = groupCursor.getString(groupCursor
					.getColumnIndex(ContactsContract.Groups.TITLE));
			GetContactsFromGroup(id);
			groupMap.put("ID", id);
			groupMap.put("Title", title);
			groupMap.put("Type", 0);
			GroupList.add(groupMap);
		}
		groupCursor.close();
		int lenght = GroupList.size();

		// After a removal, j-- and lenght-- keep the scan on the element that shifted into the
		// freed index. Example: titles A, B, A, A become A, B.
		for (int i = 0; i < lenght - 1; i++) {
			String temp = GroupList.get(i).get("Title").toString();
			for (int j = i + 1; j < lenght; j++) {

				if (temp.equals(GroupList.get(j).get("Title").toString())) {
					GroupList.remove(j);
					j--;
					lenght--;
				}

			}
		}
	}

	/**
	 * Replaces ContactsFromGroup with a new list instead of filling the old one, so references
	 * taken earlier, such as groupadpter.myList, still point at the previous list.
	 */
	public void GetContactsFromGroup(String groupID) {
		ContactsFromGroup = myCustomDBHelp.getPhoneFromGroup(mySQL,
				Integer.parseInt(groupID));

	}

	private TabHost tabHost;

	/**
	 * The order of the tabs fixes the getCurrentTab indexes used in the listener: 0 is recent, 1
	 * is contacts and 2 is groups.
	 */
	public void InitTabhost() {
		tabHost.addTab(tabHost.newTabSpec("tab_lately")
				.setIndicator(latelyTabview)
				.setContent(R.id.Fax_PhoneListLately));
		tabHost.addTab(tabHost.newTabSpec("tab_Phone")
				.setIndicator(PhoneTabview).setContent(R.id.Fax_PhoneList));

		tabHost.addTab(tabHost.newTabSpec("tab_Group")
				.setIndicator(GroupTabview)
				.setContent(R.id.Fax_PhoneListGroup));

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// btnSearch and addGroup are shared by all tabs, so every tab change rebinds them.
				// The group tab also reloads the groups and resets to the group view.
				switch (tabHost.getCurrentTab()) {
				case 0:
					isSelectedGroupTab = false;
					addGroup.setVisibility(View.GONE);
					btnSearch.setOnClickListener(new OnSearchRecentClickListener());
					break;
				case 1:
					isSelectedGroupTab = false;
					addGroup.setVisibility(View.VISIBLE);
					btnSearch.setVisibility(View.VISIBLE);
					btnSearch.setOnClickListener(new OnSearchContactsClickListener());
					addGroup.setOnClickListener(new OnAddContactClickListener());
					break;
				case 2:
					isSelectedGroupTab = true;
					loadGroupList();
					groupadpter.myList = GroupList;
					MylistType = LIST_TYPE_GROUP;
					groupadpter.notifyDataSetChanged();
					addGroup.setVisibility(View.VISIBLE);
					btnSearch.setVisibility(View.VISIBLE);
					btnSearch.setOnClickListener(new OnSearchGroupsClickListener());
					addGroup.setOnClickListener(new OnAddGroupClickListener());
					break;
				}
			}
		});
	}

	/**
	 * Deletes everything stored under argument 10, then writes each selected entry under both 10
	 * and 11 with the current "yyyy-MM-dd HH:mm:ss" time. The recent tab reads 11, so entries
	 * accumulate there while 10 holds only the latest selection. On an exception the remaining
	 * entries are not written.
	 */
	public void SavaPhoneToDataBase() {
		SimpleDateFormat sDateFormat = null;
		sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		try {
			myCustomDBHelp.DeleteAllDataInFaxDataBase(mySQL, 10);

			for (int i = 0; i < PhonenumList.size(); i++) {
				String date = sDateFormat.format(new Date());
				myCustomDBHelp.InsertCheckedPhoneForFax(mySQL, 10, PhonenumList
						.get(i).get("Item_Name").toString(), PhonenumList
						.get(i).get("Item_Phone").toString(), date);
				myCustomDBHelp.InsertCheckedPhoneForFax(mySQL, 11, PhonenumList
						.get(i).get("Item_Name").toString(), PhonenumList
						.get(i).get("Item_Phone").toString(), date);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the name from the EditText that the last add-group dialog stored in groupName. An
	 * empty name only shows a tip. Otherwise it stores the name under argument 14 with "1" as the
	 * number and reloads GroupList. It builds an AlertDialog, so it needs a thread with a looper,
	 * such as the UI thread.
	 */
	public void SaveGroupToDataBase() {
		SimpleDateFormat sDateFormat = null;
		sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		try {

			String date = sDateFormat.format(new Date());
			if (groupName.getText().toString().equals("")) {
				new AlertDialog.Builder(this).setTitle(R.string.fax_tips)
						.setMessage(R.string.fax_groupname_notnull).create()
						.show();
			} else {
				myCustomDBHelp.InsertCheckedPhoneForFax(mySQL, 14, groupName
						.getText().toString(), "1", date);
				loadGroupList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the rows stored under argument 11 and removes every later row whose number repeats an
	 * earlier one, keeping the first occurrence. Example: numbers 555, 777, 555 become 555, 777;
	 * after a removal, lenght-- and j-- keep the scan on the shifted element.
	 */
	public void GetLatelyPhoneFromSQL() {
		try {
			LatelyList.clear();
			LatelyList = myCustomDBHelp.QueryLatelyDataInDataBase(mySQL, 11);
			int lenght = LatelyList.size();
			for (int i = 0; i < lenght - 1; i++) {
				String tempString = LatelyList.get(i).get("Item_Phone")
						.toString();
				for (int j = i + 1; j < lenght; j++) {
					if (tempString.equals(LatelyList.get(j).get("Item_Phone")
							.toString())) {
						LatelyList.remove(j);
						lenght--;
						j--;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows ContactsList in a dialog through ChoosePhoneListAdapter and collects ticked contacts
	 * in phoneToGroup. OK adds each of them that is not yet a member of GroupId, then shows that
	 * group's members. ChoosePhoneListAdapter reads ContactsFromGroup to tick rows, so those ticks
	 * show the members as of the last query.
	 */
	public void showAddPhoneToGroupDialog(final int GroupId) {
		final String[] item = new String[ContactsList.size()];

		final boolean[] check_var = new boolean[ContactsList.size()];
		for (int i = 0; i < ContactsList.size(); i++) {
			item[i] = ContactsList.get(i).get("Item_Name").toString()
					+ ContactsList.get(i).get("Item_Phone").toString();
			check_var[i] = false;
		}
		ChoosePhoneListAdapter mAdapter = new ChoosePhoneListAdapter(this);
		View myView = LayoutInflater.from(this).inflate(
				R.layout.layout_choosephone_togroup, null);
		choosePhoneListView = (ListView) myView
				.findViewById(R.id.choosePhoneList);
		choosePhoneListView.setAdapter(mAdapter);
		Dialog dlg1 = new AlertDialog.Builder(this)
				.setTitle(R.string.fax_select_contacts).setView(myView)
				.setPositiveButton(R.string.fax_ok,
						new DialogInterface.OnClickListener() {
							// Per-dialog flag for "number already in the group". It is reset after
							// every candidate so the next one starts false.
							boolean isSame = false;

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Re-queries the members so the comparison uses what is stored
								// now, not what was shown earlier.
								GetContactsFromGroup(String.valueOf(GroupId));
								for (int i = 0; i < phoneToGroup.size(); i++) {
									int id = Integer.parseInt(phoneToGroup
											.get(i).get("IdInFaxPhone")
											.toString());
									String name = phoneToGroup.get(i)
											.get("Item_Name").toString();
									String number = phoneToGroup.get(i)
											.get("Item_Phone").toString();
									String date = phoneToGroup.get(i)
											.get("date").toString();

									// A candidate counts as a duplicate when its number equals a
									// member's "Item_Phone". Example: if a group holds 555 and 555
									// and 777 are ticked, only 777 is inserted.
									if (ContactsFromGroup.size() > 0) {
										for (int j = 0; j < ContactsFromGroup
												.size(); j++) {
											if (number
													.equals(ContactsFromGroup
															.get(j)
															.get("Item_Phone")
															.toString())) {
												isSame = true;
												break;
											} else {
												continue;
											}

										}
									}

									if (isSame) {
										isSame = false;
									} else {
										myCustomDBHelp.insertPhoneToGroup(
												mySQL, GroupId, id, name,
												number, date);
										isSame = false;
									}

								}
								// Re-queries after the inserts so the new members appear in the
								// list. clear() empties the list object that was shown before.
								GetContactsFromGroup(String.valueOf(GroupId));
								groupadpter.myList.clear();
								groupadpter.myList = ContactsFromGroup;
								groupadpter.notifyDataSetChanged();
								phoneToGroup.clear();
							}
						})
				.setNegativeButton(R.string.fax_cancel,

				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						phoneToGroup.clear();
					}
				}).create();
		dlg1.show();

		choosePhoneListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long Id) {

						ViewHolder viewHolder = (ViewHolder) view.getTag();
						viewHolder.phoneCheckBox.toggle();

						// Ticking copies the contact's id, name, number and date into a new map.
						// Unticking removes every collected entry with that number, through
						// Iterator.remove so that the list can change during the loop.
						if (viewHolder.phoneCheckBox.isChecked()) {
							Map<String, Object> temp = new HashMap<String, Object>();
							String id = ContactsList.get(position)
									.get("PhoneNumberId").toString();
							String name = ContactsList.get(position)
									.get("Item_Name").toString();
							String number = ContactsList.get(position)
									.get("Item_Phone").toString();
							String date = ContactsList.get(position)
									.get("date").toString();
							temp.put("IdInFaxPhone", id);
							temp.put("Item_Name", name);
							temp.put("Item_Phone", number);
							temp.put("date", date);
							phoneToGroup.add(temp);
						} else {

							Iterator<Map<String, Object>> iter = phoneToGroup
									.iterator();
							while (iter.hasNext()) {

								String str1 = iter.next().get("Item_Phone")
										.toString();
								String str2 = ContactsList.get(position)
										.get("Item_Phone").toString();
								if (str1.equals(str2)) {
									iter.remove();
								}
							}
						}

					}
				});

	}

	/**
	 * Each load replaces its field with a new list. PhoneListAdapter and LatelyAdapter read the
	 * field itself and see the new list on the next notify, but groupadpter keeps its own
	 * reference, so callers reassign groupadpter.myList after loadGroupList.
	 */
	public void loadContactList() {
		ContactsList = myCustomDBHelp.QueryLatelyDataInDataBase(mySQL, 13);
	}

	public void loadLatelyList() {
		LatelyList = myCustomDBHelp.QueryLatelyDataInDataBase(mySQL, 11);
	}

	public void loadGroupList() {
		GroupList = myCustomDBHelp.QueryLatelyDataInDataBase(mySQL, 14);
	}

	/**
	 * Loads the group's members and returns true when nothing is selected. Otherwise it returns
	 * the negation of isIntersect, which the inner scan of each selected entry overwrites, so the
	 * last selected entry scanned decides the result.
	 */
	public boolean isTotallyCanceled(String groupID) {
		boolean isIntersect = false;
		List<Map<String, Object>> list = myCustomDBHelp.getPhoneFromGroup(mySQL,
				Integer.parseInt(groupID));
		if (PhonenumList.size() > 0) {
			for (int i = 0; i < PhonenumList.size(); i++) {
				for (int j = 0; j < list.size(); j++) {
					if (PhonenumList.get(i).get("Item_Phone").toString()
							.equals(list.get(j).get("Item_Phone").toString())) {
						isIntersect = true;
						break;
					} else {
						isIntersect = false;
					}
				}
			}
			return !isIntersect;
		}

		return true;

	}

	/**
	 * Opens a dialog holding a new EditText stored in groupName, which SaveGroupToDataBase reads
	 * on OK. The adapter is then pointed at GroupList, which SaveGroupToDataBase has reloaded when
	 * the name was not empty.
	 */
	class OnAddGroupClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			groupName = new EditText(ActivityFaxBookList.this);
			Dialog dlg = new AlertDialog.Builder(ActivityFaxBookList.this)
					.setTitle(R.string.fax_group_name).setView(groupName)
					.setNegativeButton(R.string.fax_cancel, null)
					.setPositiveButton(R.string.fax_ok,

					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							SaveGroupToDataBase();
							groupadpter.myList = GroupList;
							groupadpter.notifyDataSetChanged();
						}
					}).create();
			dlg.show();
		}

	}

	/**
	 * Asks for a name and a number. The timestamp is taken when the dialog opens, not when OK is
	 * pressed.
	 */
	class OnAddContactClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			SimpleDateFormat sDateFormat = null;
			sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.getDefault());
			final String date = sDateFormat.format(new Date());

			View myView = LayoutInflater.from(
					ActivityFaxBookList.this).inflate(
					R.layout.layout_add_contacts, null);
			edit_name = (EditText) myView.findViewById(R.id.edit_name);

			edit_phone = (EditText) myView.findViewById(R.id.edit_number);
			Dialog dlg1 = new AlertDialog.Builder(ActivityFaxBookList.this)
					.setTitle(R.string.fax_add_contacts).setView(myView)
					.setPositiveButton(R.string.fax_ok,

					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String name = edit_name.getText().toString();
							String phone = edit_phone.getText().toString();
							boolean isSameOne = false;

							// A number is refused when it exactly equals one already in
							// ContactsList, and an empty number is refused before that check
							// matters. Otherwise the contact is stored under 13 and the tab is
							// reloaded.
							for (int i = 0; i < ContactsList.size(); i++) {
								if (phone.equals(ContactsList.get(i)
										.get("Item_Phone").toString())) {
									isSameOne = true;
									break;
								}
							}
							if (phone.equals("")) {
								new AlertDialog.Builder(
										ActivityFaxBookList.this)
										.setTitle(R.string.fax_tips)
										.setMessage(
												R.string.fax_please_inputphone)
										.setPositiveButton(
												R.string.fax_ok, null).create()
										.show();
							} else if (isSameOne) {
								new AlertDialog.Builder(
										ActivityFaxBookList.this)
										.setTitle(R.string.fax_tips)
										.setMessage(
												R.string.fax_number_exists)
										.setPositiveButton(
												R.string.fax_ok, null).create()
										.show();
							} else {
								myCustomDBHelp
										.InsertCheckedPhoneForFax(
												mySQL,
												13,
												name,
												phone,
												date);
								loadContactList();
								PhoneListAdapter.notifyDataSetChanged();
							}
						}
					}).create();
			dlg1.show();

		}
	}

	/**
	 * Searches with the text in PhoneEdit, the same field used to type a number. The result
	 * replaces ContactsList, and the flag makes Back restore the full list.
	 */
	class OnSearchContactsClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			String key = PhoneEdit.getText().toString();
			ContactsList = myCustomDBHelp.searchContacts(mySQL, 13, key);
			PhoneListAdapter.notifyDataSetChanged();
			isSearchedContactlist = true;
		}
	}

	/**
	 * The group search result is put straight into the adapter's list. Back on the group tab
	 * reloads the full group list.
	 */
	class OnSearchGroupsClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			String key = PhoneEdit.getText().toString();
			groupadpter.myList = myCustomDBHelp.searchContacts(mySQL, 14, key);
			groupadpter.notifyDataSetChanged();
			isSearchedGrouplist = true;
		}
	}

	/**
	 * Replaces LatelyList with the matches for the key. Back reloads the full list through
	 * loadLatelyList, which keeps duplicate numbers.
	 */
	class OnSearchRecentClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			String key = PhoneEdit.getText().toString();
			LatelyList = myCustomDBHelp.searchContacts(mySQL, 11, key);
			LatelyAdapter.notifyDataSetChanged();
			isSearchedLatelyList = true;
		}

	}

	/**
	 * View type ids for GroupPhoneAdapter. ListView requires getItemViewType to return a value
	 * from 0 to getViewTypeCount() - 1, so TYPE_COUNT must stay 2 while there are two types.
	 */
	class MyItemType {
		private static final int TYPE_GROUP = 0;
		private static final int TYPE_CONTACTS = 1;
		private static final int TYPE_COUNT = 2;
	}

	/**
	 * Caches the row views and is stored as each row's tag. Adapters reuse it for recycled rows,
	 * and click handlers read it to toggle the box.
	 */
	class ViewHolder {
		public TextView nameTextView;
		public TextView phoneTextView;
		public CheckBox phoneCheckBox;

	}

	/**
	 * Serves both group rows and member rows from myList. The row's "Type" picks the view type, so
	 * recycled views are only reused for rows of the same type.
	 */
	class GroupPhoneAdapter extends BaseAdapter {
		private int iCurrentType;
		private LayoutInflater myInflater = null;
		private List<Map<String, Object>> myList = new ArrayList<Map<String, Object>>();
		private Context mContext;

		private boolean[] bGroupPhoneChecked;
		private Map<Integer, Boolean> checkMap = new HashMap<Integer, Boolean>();

		/**
		 * initGroup seeds selectedGroup, the map this adapter reads to tick group rows.
		 */
		public GroupPhoneAdapter(Context c, List<Map<String, Object>> list1) {
			mContext = c;
			myInflater = LayoutInflater.from(mContext);
			this.myList = list1;
			bGroupPhoneChecked = new boolean[this.myList.size()];
			InitGroupPhone();
			initGroup();
		}

		public void InitGroupPhone() {
			int lenght = myList.size();
			for (int i = 0; i < lenght; i++) {
				bGroupPhoneChecked[i] = false;
			}
		}

		/**
		 * Seeds positions 0 to 49 as unticked. getView uses Boolean.TRUE.equals, so positions with
		 * no entry also draw as unticked.
		 */
		public void initGroup() {
			for (int i = 0; i < 50; i++) {
				selectedGroup.put(i, false);

			}
		}

		/**
		 * A "Type" of 0 maps to TYPE_GROUP, and every other value maps to TYPE_CONTACTS.
		 */
		@Override
		public int getItemViewType(int position) {
			int type = Integer.parseInt(myList.get(position).get("Type")
					.toString());
			switch (type) {
			case LIST_TYPE_GROUP:
				iCurrentType = MyItemType.TYPE_GROUP;
				break;

			default:
				iCurrentType = MyItemType.TYPE_CONTACTS;
				break;
			}
			return iCurrentType;
		}

		@Override
		public int getViewTypeCount() {
			return MyItemType.TYPE_COUNT;
		}

		@Override
		public int getCount() {
			return myList.size();
		}

		@Override
		public Object getItem(int position) {
			return myList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder vHolder = null;
			switch (type) {
			case MyItemType.TYPE_GROUP:
				if (convertView == null) {
					vHolder = new ViewHolder();
					convertView = myInflater.inflate(
							R.layout.layout_main_fax_phoneitem, null);
					vHolder.nameTextView = (TextView) convertView
							.findViewById(R.id.Fax_ContactName);
					vHolder.phoneTextView = (TextView) convertView
							.findViewById(R.id.Fax_ContactNumber);
					vHolder.phoneCheckBox = (CheckBox) convertView
							.findViewById(R.id.Fax_ContactCheck);
					convertView.setTag(vHolder);
				} else {
					vHolder = (ViewHolder) convertView.getTag();
				}
				vHolder.nameTextView.setText(myList.get(position)
						.get("GroupName").toString());
				vHolder.nameTextView.setTextColor(Color.rgb(0, 0, 0));
				vHolder.phoneTextView.setVisibility(View.GONE);
				// The tick comes from selectedGroup by position, so it follows the row's position
				// in the list, not the group's id.
				vHolder.phoneCheckBox.setChecked(Boolean.TRUE.equals(selectedGroup.get(position)));
				break;
			case MyItemType.TYPE_CONTACTS:
				if (convertView == null) {
					vHolder = new ViewHolder();
					convertView = myInflater.inflate(
							R.layout.layout_main_fax_phoneitem, null);
					vHolder.nameTextView = (TextView) convertView
							.findViewById(R.id.Fax_ContactName);
					vHolder.phoneTextView = (TextView) convertView
							.findViewById(R.id.Fax_ContactNumber);
					vHolder.phoneCheckBox = (CheckBox) convertView
							.findViewById(R.id.Fax_ContactCheck);
					convertView.setTag(vHolder);
				} else {
					vHolder = (ViewHolder) convertView.getTag();
				}

				vHolder.nameTextView.setText(myList.get(position)
						.get("Item_Name").toString());
				vHolder.phoneTextView.setText(myList.get(position)
						.get("Item_Phone").toString());
				final int pos = position;
				// A member row is ticked when its number appears among the selected numbers.
				// Example: with 555 and 777 selected, a row for 777 stops at the second comparison
				// with true. Rows past the end of myList keep whatever state the recycled view
				// had.
				if (PhonenumList.size() > 0) {
					if (pos < myList.size()) {
						for (int i = 0; i < PhonenumList.size(); i++) {
							if (myList
									.get(pos)
									.get("Item_Phone")
									.toString()
									.equals(PhonenumList.get(i)
											.get("Item_Phone").toString())) {
								checkMap.put(pos, true);
								break;
							} else {
								checkMap.put(pos, false);
							}

						}
						vHolder.phoneCheckBox.setChecked(checkMap.get(pos));
					}
				} else {
					vHolder.phoneCheckBox.setChecked(false);
				}
				break;

			}

			return convertView;
		}
	}

	/**
	 * Reads the LatelyList field on every call, so replacing that field followed by
	 * notifyDataSetChanged is enough to show new rows.
	 */
	public class LatelyPhoneListAdapter extends BaseAdapter {
		LayoutInflater myInfalter = null;
		Context mContext;
		private boolean[] bPhoneLatelyChecked;
		Map<Integer, Boolean> checkMap;

		/**
		 * Loads the recent list from the database before sizing its array, so it must be created
		 * after mySQL is open.
		 */
		public LatelyPhoneListAdapter(Context c) {

			InitLatelyList();
			mContext = c;
			myInfalter = LayoutInflater.from(mContext);
			bPhoneLatelyChecked = new boolean[LatelyList.size()];
			checkMap = new HashMap<Integer, Boolean>();
			InitLatelyChecked();
		}

		public void InitLatelyList() {
			GetLatelyPhoneFromSQL();
		}

		public void InitLatelyChecked() {
			int length = LatelyList.size();
			for (int i = 0; i < length; i++) {
				bPhoneLatelyChecked[i] = false;
			}
		}

		@Override
		public int getCount() {
			return LatelyList.size();
		}

		@Override
		public Object getItem(int position) {
			return LatelyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Ticks a row when its number appears among the selected numbers. With an empty selection
		 * every row is unticked.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = myInfalter.inflate(
						R.layout.layout_main_fax_phoneitem, null);
				viewHolder.nameTextView = (TextView) convertView
						.findViewById(R.id.Fax_ContactName);
				viewHolder.phoneTextView = (TextView) convertView
						.findViewById(R.id.Fax_ContactNumber);
				viewHolder.phoneCheckBox = (CheckBox) convertView
						.findViewById(R.id.Fax_ContactCheck);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.nameTextView.setText(LatelyList.get(position)
					.get("Item_Name").toString());
			viewHolder.phoneTextView.setText(LatelyList.get(position)
					.get("Item_Phone").toString());
			final int pos = position;
			if (PhonenumList.size() > 0) {
				if (pos < LatelyList.size()) {
					for (int i = 0; i < PhonenumList.size(); i++) {
						if (LatelyList
								.get(pos)
								.get("Item_Phone")
								.toString()
								.equals(PhonenumList.get(i).get("Item_Phone")
										.toString())) {
							checkMap.put(pos, true);
							break;
						} else {
							checkMap.put(pos, false);
						}

					}
					viewHolder.phoneCheckBox.setChecked(checkMap.get(pos));
				}
			} else {
				viewHolder.phoneCheckBox.setChecked(false);
			}
			return convertView;
		}

	}

	/**
	 * Rows come from ContactsList. A row is ticked when its number is already a member of the
	 * group last loaded into ContactsFromGroup.
	 */
	public class ChoosePhoneListAdapter extends BaseAdapter {
		private Context mContent;
		private LayoutInflater Inflater = null;
		private boolean bPhoneCheck[] = null;

		@SuppressLint("UseSparseArrays")
		private Map<Integer, Boolean> CheckMap = new HashMap<Integer, Boolean>();

		@SuppressLint("UseSparseArrays")
		public ChoosePhoneListAdapter(Context c) {
			mContent = c;
			this.Inflater = LayoutInflater.from(mContent);
			bPhoneCheck = new boolean[ContactsList.size()];
		}

		/**
		 * Rebuilds the whole tick map on every call, comparing each contact with each member.
		 * Example: with 3 contacts and 2 members, that is up to 6 comparisons per row drawn.
		 */
		private void InitCheckedList() {
			for (int i = 0; i < ContactsList.size(); i++) {
				if (ContactsFromGroup.size() > 0) {
					for (int j = 0; j < ContactsFromGroup.size(); j++) {
						if (ContactsList
								.get(i)
								.get("Item_Phone")
								.equals(ContactsFromGroup.get(j).get(
										"Item_Phone"))) {
							CheckMap.put(i, true);
							break;
						} else {
							CheckMap.put(i, false);
						}
					}
				} else {
					CheckMap.put(i, false);
				}

			}
		}

		@Override
		public int getCount() {
			return ContactsList.size();
		}

		@Override
		public Object getItem(int position) {
			return ContactsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = Inflater.inflate(
						R.layout.layout_main_fax_phoneitem, null);
				viewHolder.nameTextView = (TextView) convertView
						.findViewById(R.id.Fax_ContactName);
				viewHolder.phoneTextView = (TextView) convertView
						.findViewById(R.id.Fax_ContactNumber);

				viewHolder.phoneCheckBox = (CheckBox) convertView
						.findViewById(R.id.Fax_ContactCheck);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.nameTextView.setText(ContactsList.get(position)
					.get("Item_Name").toString());
			viewHolder.nameTextView.setTextColor(Color.WHITE);
			viewHolder.phoneTextView.setText(ContactsList.get(position)
					.get("Item_Phone").toString());
			viewHolder.phoneTextView.setTextColor(Color.WHITE);
			final int pos = position;
			// The map is rebuilt first so that this position's tick reflects the current
			// ContactsFromGroup.
			InitCheckedList();
			viewHolder.phoneCheckBox.setChecked(CheckMap.get(pos));

			return convertView;
		}

	}

	/**
	 * Rows come from ContactsList. A row is ticked when its number appears among the selected
	 * numbers.
	 */
	public class PhoneListBaseAdapter extends BaseAdapter {
		private Context mContent;
		private LayoutInflater Inflater = null;
		private boolean bPhoneCheck[] = null;

		@SuppressLint("UseSparseArrays")
		private Map<Integer, Boolean> CheckMap = new HashMap<Integer, Boolean>();

		@SuppressLint("UseSparseArrays")
		public PhoneListBaseAdapter(Context c) {
			mContent = c;
			this.Inflater = LayoutInflater.from(mContent);
			bPhoneCheck = new boolean[ContactsList.size()];
		}

		/**
		 * Marks every contact position as unticked. getView uses it when nothing is selected.
		 */
		private void InitCheckedList() {
			int blenght = ContactsList.size();
			for (int i = 0; i < blenght; i++) {
				CheckMap.put(i, false);
			}
		}

		@Override
		public int getCount() {
			return ContactsList.size();
		}

		@Override
		public Object getItem(int position) {
			return ContactsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View v, ViewGroup parent) {

			ViewHolder viewHolder;
			if (v == null) {
				viewHolder = new ViewHolder();
				v = Inflater.inflate(R.layout.layout_main_fax_phoneitem, null);
				viewHolder.nameTextView = (TextView) v
						.findViewById(R.id.Fax_ContactName);

				viewHolder.phoneTextView = (TextView) v
						.findViewById(R.id.Fax_ContactNumber);

				viewHolder.phoneCheckBox = (CheckBox) v
						.findViewById(R.id.Fax_ContactCheck);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}
			viewHolder.nameTextView.setText(ContactsList.get(position)
					.get("Item_Name").toString());
			viewHolder.phoneTextView.setText(ContactsList.get(position)
					.get("Item_Phone").toString());
			final int pos = position;
			// Each drawn row checks its number against every selected number, records the result
			// by position in CheckMap and applies it to the box.
			if (PhonenumList.size() > 0) {
				if (pos < ContactsList.size()) {
					for (int j = 0; j < PhonenumList.size(); j++) {
						if (ContactsList
								.get(pos)
								.get("Item_Phone")
								.toString()
								.equals(PhonenumList.get(j).get("Item_Phone")
										.toString())) {
							CheckMap.put(pos, true);
							break;
						} else {
							CheckMap.put(pos, false);
						}
					}
					viewHolder.phoneCheckBox.setChecked(CheckMap.get(pos));
				}

			} else {
				InitCheckedList();
				viewHolder.phoneCheckBox.setChecked(CheckMap.get(pos));
			}

			return v;
		}
	}
}
