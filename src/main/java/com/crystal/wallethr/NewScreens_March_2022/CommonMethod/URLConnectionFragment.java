/*
 * Runs one HTTP request off the main thread on behalf of a Fragment and returns the reply to it.
 * The constructors pick POST with a body or GET without one. doInBackground appends params[0] to
 * the LoginService base URL, sends the session values as a Cookie header, and returns the raw
 * body, a made-up 401 envelope, TIME_OUT_ERROR or an empty string. onPostExecute then parses the
 * "data" object and either calls the fragment's URLConnectionListener.processFinish when
 * returnCode is 200 or shows an alert, so the fragment must implement that interface. startLoading
 * shows a non-cancelable dialog that closeConnection dismisses, and isConnection offers a retry
 * alert when the device is offline.
 */
package com.crystal.wallethr.NewScreens_March_2022.CommonMethod;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.web.LoginService;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class URLConnectionFragment extends AsyncTask<String, Void, String> {
	private Fragment fragment;
	private LoginService loginService;
	/**
	 * Always overwritten by createConnection, so "GET" is only a field default.
	 */
	private String methodType = "GET";
	/**
	 * Set from params[0] in doInBackground and reused for the success callback and for retries.
	 */
	private String methodName;
	private String postData;
	private Dialog loadDialog;

	/**
	 * Controls both the loading dialog and every error alert, so a quiet request drops failures
	 * without telling the user.
	 */
	private boolean isLoadingVisible=true;

	/**
	 * Returned as the body on a socket timeout so that onPostExecute can pick the timeout alert.
	 */
	private static final String TIME_OUT_ERROR="100";

	public URLConnectionFragment(Fragment context, String postData,boolean isLoadingVisible) {
		createConnection(context, "POST", postData,isLoadingVisible);
	}

	public URLConnectionFragment(Fragment context, boolean isLoadingVisible) {
		createConnection(context, "GET", "",isLoadingVisible);
	}

	public void startLoading() {
		if(isLoadingVisible) {
			// Needs the fragment to be attached, because getActivity() supplies the inflater and
			// dialog context.
			View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.custom_loading_screen, null);
			loadDialog = new Dialog(fragment.getActivity(), R.style.DialogTheme);
			loadDialog.setContentView(view);
			loadDialog.show();
			loadDialog.setCancelable(false);
		}
	}

	private void createConnection(Fragment fragment, String methodType, String postData,boolean isLoadingVisible) {
		this.fragment = fragment;
		this.methodType = methodType;
		this.postData = postData;
		this.isLoadingVisible=isLoadingVisible;
	}


	public boolean isConnection() {
		// A null active network counts as offline and leads to the retry alert.
		NetworkInfo networkInfo = ((ConnectivityManager) fragment.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {

			return true;
		} else {
			errorConnection(R.string.no_internet);

			return false;
		}
	}

	public void closeConnection() {
		if(isLoadingVisible) {
			if (loadDialog != null) {
				loadDialog.dismiss();
				loadDialog = null;
			}
		}

	}

	@Override
	protected String doInBackground(String... params) {
		String result="",cookies ="";
		HttpURLConnection urlConnection = null;
		try {
			// The path is joined directly to the base URL, so one of the two must supply the
			// separating slash.
			methodName = params[0];
			if(LoginService.getInstance()!=null){
				loginService=LoginService.getInstance();


			Map<String,String> data=new HashMap<>();

				// Session values are sent as one cookie header
				if(loginService.getSessionInfo()!=null) {
					data = loginService.getSessionInfo();
					int start = 0;
					for (String name : data.keySet()) {
						String value = data.get(name);
						if (start == 0) {
							cookies = name + "=" + value + ";";
						} else {
							cookies = cookies + name + "=" + value + ";";
						}
						start++;
					}
				}
			}
			String baseUrl="";

			baseUrl=loginService.getBaseURL().replace(":443","");

			String Param=baseUrl+methodName;

			System.out.println(methodType+"   "+Param);
			URL url = new URL(baseUrl+methodName);

			urlConnection = (HttpURLConnection) url.openConnection();
			// Redirects are not followed, so a 3xx reply leaves an empty result, and onPostExecute
			// then shows the server error alert.
			urlConnection.setInstanceFollowRedirects(false);
			// A read or connect longer than 60 seconds throws SocketTimeoutException, which maps
			// to TIME_OUT_ERROR.
			urlConnection.setReadTimeout(60000);
			urlConnection.setConnectTimeout(60000);
			urlConnection.setRequestMethod(methodType);
			urlConnection.setRequestProperty("Content-Type","application/json");
			urlConnection.setRequestProperty("Accept","application/json");
			urlConnection.setRequestProperty("Cookie",cookies);
			if (methodType.equals("POST")) {
				System.out.println("Post Data " + postData);
				urlConnection.setDoOutput(true);
				urlConnection.connect();
				// The body is written as UTF-8 JSON after connect, and the stream is closed in
				// finally even if the write fails.
				DataOutputStream out = new DataOutputStream(urlConnection.getOutputStream());
				try {
					out.write(postData.getBytes("UTF-8"));
					out.flush();
				} finally {
					out.close();
				}
			} else {
				urlConnection.setDoInput(true);
				urlConnection.connect();
			}
			int status = urlConnection.getResponseCode();

			if (status == HttpURLConnection.HTTP_OK) {
				result = streamToString(urlConnection.getInputStream());
			} else if (status == 401) {
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("msg","");
				JSONObject data=new JSONObject();
				data.put("returnData","Failed");
				data.put("returnMsg","Authentication Failed");
				data.put("returnCode",401);
				jsonObject.put("data",data);
				result = jsonObject.toString();
			}


		}catch (SocketTimeoutException st){
			Log.d("URLConnection", "url checking activity" +methodType+"   " + methodName+st.getMessage());
			result=TIME_OUT_ERROR;
		}catch (Exception ex) {
			Log.d("URLConnection", "url checking activity" +methodType+"   " + methodName+ex.getMessage());
			System.out.println(ex.getMessage());
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			Log.d("URLConnection", "The message processFinish ->" + methodType+"   "  + methodName +result);
			// A timeout takes this branch, and errorConnection dismisses the loading dialog
			// itself.
			if(result.equals(TIME_OUT_ERROR)) {
				if (fragment.getActivity() != null)
					errorConnection(R.string.network_timeout);
			}else {
			closeConnection();
				System.out.println("Result : " + result);
				// An empty result from an error status or an exception makes this constructor
				// throw, which ends in the server_error alert.
				JSONObject jsonObject = new JSONObject(result);
				if(!jsonObject.isNull("data")) {
					// optString returns an object's JSON text, so "data" may be a nested object or
					// a string holding JSON, and both are parsed again here.
					String convertedJson = jsonObject.optString("data");
					JSONObject jsonData = new JSONObject(convertedJson);
					int returnCode = jsonData.optInt("returnCode");
					String returnData = jsonData.optString("returnData");
					String returnMsg = jsonData.optString("returnMsg");

					if (returnCode == 200) {
						processFinish(methodName, returnCode, "" + returnData);
					} else {
						if(isLoadingVisible)
							showError(returnCode, returnMsg);
					}
				}else {
					if(isLoadingVisible)
						showError(201, "Json wrong format");
				}

			}

		}catch (Exception e) {
			Log.d("URLConnection", "url checking activity" +methodType+"   " + methodName+e.getMessage());
			errorConnection(R.string.server_error);
		}
	}
	private void processFinish(String methodName, int returnCode, String returnData) {
		// Throws ClassCastException if the fragment does not implement the listener, and the catch
		// block turns that into the server_error alert.
		URLConnectionListener listener = (URLConnectionListener) fragment;
		listener.processFinish(methodName, returnCode, returnData);
	}

	private String streamToString(InputStream inputStream) {
		String str = "";
		if (inputStream != null) {
			// Reads with the platform default charset and joins lines without newlines, so
			// "{\n\"a\":1\n}" becomes {"a":1}.
			BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
			try {
				String line = "";
				while ((line = in.readLine()) != null) {
					str += line;
				}
				in.close();
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		return str;
	}

	private void showError(final int code, String messages) {
		AlertView alertView = new AlertView(fragment.getActivity(), messages);
		alertView.setButton(R.string.ok);
		alertView.setListener(new AlertViewListener() {
			@Override
			public void onClickListener(int button) {
				if (button == 1) {
					// Button 1 is OK, and only return code 205 recreates the activity after it is
					// pressed.
					if (code == 205) {
						fragment.getActivity().recreate();
					}
				}
			}
		});
		alertView.showAlert(true);
	}

	private void errorConnection(int error) {
		// Dismisses the loading dialog first, so it does not stay open behind the alert.
		closeConnection();
		if(isLoadingVisible) {

			AlertView dialog = new AlertView(fragment.getActivity(), error);
			dialog.setButton(R.string.refresh, R.string.cancel);
			dialog.setListener(new AlertViewListener() {
				@Override
				public void onClickListener(int button) {
					if (button == 1) {
						// The retry goes through Common with the activity, because an AsyncTask
						// instance can execute only once.
						if (methodType.equals("GET")) {
							Common.getConnection(fragment.getActivity(), methodName);
						} else {
							Common.postConnection(fragment.getActivity(), methodName, postData);
						}
					}
				}
			});
			dialog.showAlert(true);
		}
	}

}
