package com.jalvatix.hecontent.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holder of shared constants. The non-final statics, such as flags, counters and download lists,
 * are process-wide fields: every caller sees the same value, and all return to their initial
 * values when the process is restarted.
 */
public class BMCommon extends Activity{
	// database path and database name
	public static final String DB_PATH = "/data/data/com.jalvatix.hefbusinessmanager/databases/"+"businessmanager.db";
	/**
	 * Must stay equal to the file name at the end of DB_PATH. The name is written out in both
	 * places, so changing one alone leaves them naming different files.
	 */
	public static final String dbName = "businessmanager.db";
	
	//path to store categories image
	public static final String DEFAULT_PATH = "Android/data/hedata/ContentApp";
	
	//path to store customer images
	public static final String DEFAULT_PATH_CUSTOMERIMAGE = "Android/data/hedata/hebusiness/customerimages";
	
	//path to store data about customer finance for graph
	public static final String DEFAULT_PATH_FINANCEJSON = "Android/data/hedata/hebusiness/financejson";
	
	//name of default image
	public static final String DEFAULT_IMAGE_FILENAME = "defaultimage.png";
	
	//name of customer default image
	public static final String DEFAULT_CUSTOMER_IMAGE_FILENAME = "default_customer_image.png";
	
	//name of folder to store database backup file
	public static final String BACKUP_DB_PATH = "Android/data/hedata/ContentApp/DbBackUp";
	
	//name of folder to store database restore file
	public static final String RESTORE_DB_PATH = "Android/data/hedata/ContentApp/DbRestore";
	
	//url of database zip file for easy fetching
	public static final String URL_DB_ZIP_FILE = "http://www.appvendor.example/projects/android/businessManagerDb.zip";
	
	//name of database zip file
	public static final String dbZipFileName = "businessManagerDb.zip";
	
	// Labels table name
    public static final String tableNameCategories = "categories";
    
    
    // Products table name
    public static final String tableNameProducts = "products";
    
    // Log table name
    public static final String tableNameLog = "log";
    
    // Add product table name
    public static final String tableNameAddProduct = "addproduct";
    
    //Transaction table
    public static final String tableNameTransactions = "transactions";
    
    //Transaction Log table
    public static final String tableNameTransactionLog = "transactionlog";
    
    //Order table
    public static final String tableNameOrder = "orders";
    
    //Order Log Record table
    public static final String tableNameOrderLogRecord = "orderlogrecord";
    
    //Transaction Log Record table
    public static final String tableNameTransactionLogRecord = "transactionlogrecord";
    
    //Stock table
    public static final String tableNameStock = "stocks";
    
    
    //transaction values
    public static final String TAG_TRANS_STATUS_SOLD_FULL = "1";
    public static final String TAG_TRANS_STATUS_SOLD_PART = "2";
    public static final String TAG_TRANS_STATUS_ORDER_FULL = "6";
    public static final String TAG_TRANS_STATUS_ORDER_PART = "3";
    public static final String TAG_TRANS_STATUS_DELIVER_PART = "4";
    public static final String TAG_TRANS_STATUS_DELIVER_FULL = "5";
    /**
     * Every status is a String, including the numeric ones, so statuses are compared with equals
     * and stored as text.
     */
    public static final String TAG_TRANS_STATUS_CANCELED = "canceled";
    public static final String TAG_TRANS_STATUS_ADJUSTMENT = "adjustment";
    
    /**
     * Type values are plain lowercase words and are matched by exact string equality.
     */
    public static final String TAG_TRANS_TYPE_STOCK = "stock";
    public static final String TAG_TRANS_TYPE_SOLD = "sold";
    public static final String TAG_TRANS_TYPE_ORDERED = "ordered";
    public static final String TAG_TRANS_TYPE_DELIVERED = "delivered";
    
    /**
     * Several column constants share one string. colId and colCategoryId are both "id",
     * colDescription and colCategoryDescription are both "description", and colStatus and
     * colTranStatus are both "status". They are interchangeable in SQL, so renaming the column
     * behind one means checking the others.
     */
    public static final String colId = "id";
    public static final String colCategoryId = "id";
    public static final String colCategoryName = "name";
    public static final String colCategoryDescription = "description";
    public static final String colCategoryPicture = "picture";
    public static final String colCategoryDateUpdated = "date_updated";
    public static final String colArticleCode = "articlecode";
    public static final String colModel = "model";
    public static final String colModelCode = "model_code";
    public static final String colContent = "content";
    public static final String colTitle = "title";
    public static final String colDescription = "description";
    public static final String colTag = "tag";
    public static final String colPrecaution = "precaution";
    public static final String colIngredients = "ingredients";
    public static final String colCategory = "category";
    public static final String colImage = "image";
    public static final String colLocalStock = "localstock";
    public static final String colWareHouseStock = "warehousestock";
    public static final String colRetailPrice = "retailprice";
    public static final String colPurchasePrice = "purchaseprice";
    public static final String colBottomValue = "bottomvalue";
    public static final String colEta = "eta";
    public static final String colUnit = "unit";
    
    //Misc
    public static final String TAG_SYNC_SUCCESS = "sync success";
    
    //Order
    public static final String TAG_ORDER_NONDELIVERED = "0";
    /**
     * Delivery state is kept as the text "0" or "1", not as a number.
     */
    public static final String TAG_ORDER_DELIVERED = "1";
    
    //Table order columns
    public static final String colOrderProductId = "productid";
    /**
     * Same value as colTranDateTime; the orders and transactions tables both name this column
     * "datetime".
     */
    public static final String colOrderDateTime = "datetime";
    public static final String colOrderStatus = "orderstatus";
    public static final String colOrderQuantity = "orderquantity";
    
    //Transactions Columns
    public static final String colTranId = "transactionid";
    public static final String colTranType = "type";
    public static final String colTranDateTime = "datetime";
    public static final String colTranStatus = "status";
    public static final String colTranQuantity = "quantity";
    public static final String colTranProductId = "productid";
    public static final String colTranLocalBuyerName = "localbuyername";
    public static final String colStatus = "status";
    
    //Transaction Log Record Columns
    public static final String colTransactionLogLastRecordId = "lastrecordid";
    
    //Order Log Record Columns
    public static final String colOrderLogLastRecordId = "lastrecordid";
    
    //Stock Table Columns
    public static final String colModifyDate = "modifyDate";
    
    //Stock Columns
    public static final String colStockProductId = "productid";
    public static final String colStockStatus = "stockstatus";
    public static final String colStockLocalStock = "localstock";
    
    //Log Table Columns
    public static final String colRowNumber = "rownumber";
    public static final String colLogValue = "value";
    public static final String colLogAction = "action";
    public static final String colLogDateTime = "time";
    
    //Customer Table
    public static final String tableNameCustomer = "customer";
    
    //Customer Table Columns
    public static final String colCustomerName = "name";
    public static final String colCustomerAge = "age";
    public static final String colCustomerSex = "sex";
    public static final String colCustomerTel = "tel";
    public static final String colCustomerAddress = "address";
    public static final String colCustomerImage = "image";
    
    //Triggers
    public static final String triggerNameInsertAfterInsert = "insertAfterInsert";
    /**
     * Trigger names are kept here so that creating and dropping a trigger use the same name.
     */
    public static final String triggerNameUpdateAfterUpdate = "updateAfterUpdate";
    public static final String triggerNameInsertAfterUpdate = "insertAfterUpdate";
    
    // JSONArray
    public static final String TAG_LANGUAGES = "languages";
    public static final String TAG_PRODUCTS = "products";
    public static final String TAG_CUSTOMERS = "customers";
    public static final String TAG_CATEGORY = "category";
    public static final String TAG_ORDERLOG_ORDERS = "orders";
    public static final String TAG_TRANSACTIONLOG_TRANSACTIONS = "transactions";
    /**
     * Same key as TAG_PRODUCTS, so a stock response and a product response both keep their array
     * under "products".
     */
    public static final String TAG_STOCK_PRODUCTS = "products";
    
    // JSONOffline
    public static final String OFFLINE_FILENAME_PRODUCT = "product";
    public static final String OFFLINE_FILENAME_CATEGORY = "category";
    public static final String OFFLINE_JSONFILE_EN = "json_en";
    public static final String OFFLINE_JSONFILE_ES = "json_es";
    
    //filter Q
    public static final String STOCK_STATUS = "instock";
    
    // Url
    public static final String URL_CATEGORY_HEAD = "http://203.0.113.10/hefpromanager/api/category/?GLM_GERANT_ID=";
    /**
     * Head, id and this tail leave a trailing separator, as in "...?GLM_GERANT_ID=42&", to which
     * further parameters can be appended.
     */
    public static final String URL_CATEGORY_TAIL = "&";
    public static final String URL_PRODUCTS_HEAD = "http://203.0.113.10/hefpromanager/api/product/?GLM_GERANT_ID=";
    /**
     * The URL is built as head, then gerant id, then tail. With id 42 it reads
     * "...product/?GLM_GERANT_ID=42&is_bus=true". The id is joined without URL encoding, so it
     * must already be fit for a query string.
     */
    public static final String URL_PRODUCTS_TAIL = "&is_bus=true";
    public static final String ACCESS_LOG__HEAD = "http://203.0.113.10/hefpromanager/api/report/bdata/?GLM_GERANT_ID=";
    public static final String ORDER_LOG__HEAD = "http://203.0.113.10/hefpromanager/api/report/reorder/?GLM_GERANT_ID=";
    public static final String TRANS_LOG__HEAD = "http://203.0.113.10/hefpromanager/api/report/trans/?GLM_GERANT_ID=";
    
    public static final String JSON_POST_KEY = "jsondata";
    
    // JSON Parser Tags
    public static final String TAG_ID = "id";
    public static final String TAG_TIME = "time";
    public static final String TAG_READTIME = "readtime";
    public static final String TAG_VALUE = "value";
    public static final String TAG_ACTION = "action";
    public static final String TAG_ACTIONTYPE = "actiontype";
    public static final String TAG_MODEL = "model";
    public static final String TAG_IMAGE = "image";
    public static final String TAG_LOCALSTOCK = "localstock";
    public static final String TAG_WAREHOUSESTOCK = "warehousestock";
    public static final String TAG_RETAILPRICE = "retailprice";
    public static final String TAG_PURCHASEPRICE = "purchaseprice";
    public static final String TAG_BOTTOMVALUE = "bottomvalue";
    public static final String TAG_ETA = "eta";
    /**
     * The JSON key "sale_unit" differs from the column name "unit" in colUnit, so a parsed value
     * has to be mapped to the column explicitly.
     */
    public static final String TAG_UNIT = "sale_unit";
    /**
     * The JSON uses "article_code" while the column in colArticleCode is "articlecode"; the two
     * constants are not interchangeable.
     */
    public static final String TAG_ARTICLECODE = "article_code";
    public static final String TAG_MODEL_CODE = "model_code";
    public static final String TAG_TITLE = "title";
    public static final String TAG_CONTENT = "content";
    public static final String TAG_DESCRIPTION = "description";
    public static final String TAG_TAG = "tag";
    public static final String TAG_PRECAUTION = "precaution";
    public static final String TAG_INGREDIENTS = "ingredients";
    public static final String TAG_STATUS = "status";
    public static final String TAG_COUNT = "count";
    
    //Customer JSON tags
    public static final String TAG_CUSTOMERS_COUNT = "count";
    public static final String TAG_CUSTOMER_NAME = "name";
    public static final String TAG_CUSTOMER_AGE = "age";
    public static final String TAG_CUSTOMER_SEX = "sex";
    public static final String TAG_CUSTOMER_TEL = "tel";
    public static final String TAG_CUSTOMER_ADDRESS = "address";
    public static final String TAG_CUSTOMER_ID = "id";
    
    //Products JSON tags
    public static final String TAG_PRODUCT = "product";
    
    //OrderLog JSON tags
    public static final String TAG_ORDERLOG_COUNT = "count";
    public static final String TAG_ORDERLOG_PRODUCTID = "productid";
    public static final String TAG_ORDERLOG_TYPE = "type";
    public static final String TAG_ORDERLOG_QUANTITY = "quantity";
    
    //Transaction log json tags
    public static final String TAG_TRANSACTIONLOG_COUNT = "count";
    public static final String TAG_TRANSACTIONLOG_CUSTOMERID = "customerid";
    public static final String TAG_TRANSACTIONLOG_TYPE = "type";
    public static final String TAG_TRANSACTIONLOG_DATETIME = "datetime";
    public static final String TAG_TRANSACTIONLOG_STATUS = "status";
    public static final String TAG_TRANSACTIONLOG_QUANTITY = "quantity";
    public static final String TAG_TRANSACTIONLOG_PRODUCTID = "productid";
    
    //Stock JSON Tags
    public static final String TAG_STOCK_PRODUCTNAME = "name";
    public static final String TAG_STOCK_COUNT = "count";
    /**
     * Stock JSON carries the local count under "stock", not under "localstock" as TAG_LOCALSTOCK
     * and the table column do.
     */
    public static final String TAG_STOCK_PRODUCT_LOCALSTOCK = "stock";
    
    //Login JSON Tags
    public static final String TAG_LOGIN = "login";
    public static final String TAG_GERANTID = "gerantid";
    public static final String TAG_GERANTPASS = "gerantpass";
    
    public static final String TAG_CURRENCY = "currency";
    
    public static final String TAG_AUTHCODE = "authcode";
    public static final String TAG_HASHCODE = "hashcode";
    public static final String TAG_AUTHCODE_DEFAULTVALUE = "0000";
    
    //languages support
    public static final String TAG_LANG = "language";
    public static final String TAG_LANG_POS = "language_position";
    
    /**
     * Order matters to anything that keeps an index into this array, such as a stored language
     * position. Appending leaves existing indexes unchanged; inserting or reordering shifts them.
     */
    public static final String[] langArray = {"en", "fr", "rn", "rw", "sw"};
    
    
    public static final String TAG_SEARCHTAG = "tag";
    
    public static final String TAG_QUERY = "query";
    public static final String TAG_FILTER = "filter";
    
    
    //Set whether application is sent to background or not
    public static String APP_CLOSE_FLAG = "1";
    
    //seconds value of the time recorded when the activity was paused
    public static int RESUME_TIME_FLAG = 0;
    
    //to set how long to wait to reload activity
    public static int RESUME_TIME_DIFFERENCE = 3;
    
    //to check if orientation has changed to false to true or true to false
    public static int ORIENTATION_CHANGE_FLAG=0;
    
    //Notifications key and intent filters default values
    public static String NOTIFICATION_CONTENT_TITLE = "HE Sensibilisation";
    
    // Intent filter for Download Notification
    public static String DOWNLOAD_NOTIFICATION_INTENT = "com.jalvatix.hecontent.download.notification";
    // Key for Download Notification Broadcast Receiver receivers
    public static String DOWNLOAD_NOTIFICATION_KEY = "downloadnotification";
    
    // Intent filter for Network Notification
    public static String NETWORK_NOTIFICATION_INTENT = "com.jalvatix.hecontent.network.notification";
    // Key for Network Notification Broadcast Receiver receivers
    public static String NETWORK_NOTIFICATION_KEY = "networknotification";
    
    // Network notification values
    public static String NETWORK_NOTIFICATION_VALUE_NETWORK_FOUND = "Network found";
    public static String NETWORK_NOTIFICATION_VALUE_NETWORK_NOTFOUND = "Network not found";
    public static String NETWORK_NOTIFICATION_VALUE_QUEUE_EMPTY = "Download Queue is empty";
    public static String NETWORK_NOTIFICATION_VALUE_QUEUE_NOTEMPTY = "Download Queue is not empty";
    public static String NETWORK_NOTIFICATION_DOWNLOAD_START = "Downloading Started";
    
    public static String NOTIFICATION_DOWNLOAD_COMPLETE = "Downloading Completed";
    
    // List for downloads
    public static ArrayList<String> heDownloadList = new ArrayList<String>();
    
    // Download Id List
    public static ArrayList<Long> downloadQueueIdList = new ArrayList<Long>();
    
    //Download Queue Size
    public static int downloadQueueSize = 0;
    
    //Download Counter
    public static int downloadCounter = 0;
    
    //Set whether sync has been done for products or not
    public static int PRODUCT_SYNC_FLAG = 0;
    
    //Set whether sync has been done for access log or not
    public static int ACCESS_SYNC_FLAG = 0;
  //Set whether sync has been done for transaction log or not
    public static int TRANSACTION_SYNC_FLAG = 0;
  //Set whether sync has been done for customers or not
    public static int CUSTOMER_SYNC_FLAG = 0;
  //Set whether sync has been done for stocks or not
    public static int STOCK_SYNC_FLAG = 0;
    
    
    /**
     * Returns true only when the newest running task's top activity belongs to another package. An
     * empty task list yields false, so missing task information is read as still being in the
     * foreground.
     */
    public static boolean isApplicationSentToBackground(final Context context) {
    	
    	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    // Asks for at most one task, the most recently active, so only index 0 is ever read.
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    if (!tasks.isEmpty()) {
	        ComponentName topActivity = tasks.get(0).topActivity;
	     // A package other than this context's own means another app is now in front.
	     if (!topActivity.getPackageName().equals(context.getPackageName())) {
	         return true;
	     }
	    }
	    return false;
    }
    
    /**
     * Records only the seconds field of the clock, 0 to 59, not a full time. A pause at 10:00:58
     * stores 58 and one at 10:01:02 stores 2, so any later comparison of stored seconds must allow
     * for the wrap each minute: those two are four seconds apart, not minus 56.
     */
    public void onPauseTimeSet()
    {
    	
    
    	Calendar c = Calendar.getInstance(); 
		
		//seconds of the time to set as start time
		int seconds = c.get(Calendar.SECOND); 
		
		Log.i("seconds",""+seconds);
		
		// Written into the shared static, so it lasts only as long as the process, and the last
		// pause from any instance overwrites earlier ones.
		BMCommon.RESUME_TIME_FLAG = seconds;
    }
}
