/*
 * Describes a plugin package parsed from a JSON object, possibly with a smaller patch download.
 * While the patch flag is set, the download URL, MD5 and size getters return the patch values.
 * resetPatch clears the flag so that they return the full package again. isEmpty and the
 * delegating getters of AppUpgradeModel depend on this switch. The model is Parcelable, and
 * writeToParcel and the Parcel constructor share one field order.
 */
package com.m4399.upgrade.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.m4399.framework.models.JsonModel;
import com.m4399.framework.utils.JsonUtils;

import org.json.JSONObject;

public class PluginModel extends JsonModel implements Parcelable,UpgradeInfo {
	private int hostVersion;
	private String packageName;
	private String downloadUrl;
	private String md5;
	private long size;
	private int versionCode;
	private String description;
	private String version;
	private String informImage;
	private boolean forceUp;
	private boolean hotPatching;
	private boolean patch;
	private String patchDownloadUrl;
	private String patchMd5;
	private long patchSize;
	private String patchDescription;
	private boolean informType;
	/**
	 * Holds the raw object given to parse; it is not parcelled, so a model rebuilt from a Parcel
	 * returns null from getJson.
	 */
	private JSONObject json;
	
	
	@Override
	public boolean isEmpty() {
		// Uses getDownloadUrl, so while a patch is active an empty patch URL makes the plugin
		// empty even when the full URL is set.
		return TextUtils.isEmpty(packageName)||versionCode < 1 ||  TextUtils.isEmpty(getDownloadUrl());
	}

	@Override
	public void clear() {
	}

	@Override
	public void parse(JSONObject jsonObject) {
		// Reads the main fields without checking for their keys, so an absent key leaves the field
		// with whatever JsonUtils returns for it.
		json = jsonObject;
		hostVersion = JsonUtils.getInt("host_version", jsonObject);
		packageName = JsonUtils.getString("packag", jsonObject);
		downloadUrl = JsonUtils.getString("downurl", jsonObject);
		md5 = JsonUtils.getString("md5", jsonObject);
		size = JsonUtils.getLong("size", jsonObject);
		version = JsonUtils.getString("version", jsonObject);
		versionCode = JsonUtils.getInt("versioncode", jsonObject);
		description = JsonUtils.getString("description", jsonObject);
		informImage = JsonUtils.getString("inform_img", jsonObject);
		// Patch mode is turned on only when a non-null "patch" object is present; its downurl, md5
		// and size then replace the full-package values in the getters.
		if (jsonObject.has("patch")) {
			JSONObject patchObject = JsonUtils.getJSONObject("patch", jsonObject);
			if (patchObject != null) {
				patch = true;
				patchDownloadUrl = JsonUtils.getString("downurl", patchObject);
				patchMd5 = JsonUtils.getString("md5", patchObject);
				patchSize = JsonUtils.getLong("size", patchObject);
			}
		}

		forceUp = JsonUtils.getBoolean("force_up", jsonObject);
		informType = JsonUtils.getBoolean("inform_type", jsonObject);
		// hotPatching changes only when this key exists; otherwise it keeps its current value,
		// which is false on a new instance.
		if(jsonObject.has("host_hot_patching")){
			hotPatching = JsonUtils.getBoolean("host_hot_patching", jsonObject);
		}
		
	}
	
	public int getHostVersion() {
		return hostVersion;
	}

	@Override
	public String getPackageName2() {
		return packageName;
	}

	@Override
	public String getAppTag() {
		return "4399GameCenter." + getVersionCode();
	}

	@Override
	public String getDownloadUrl() {
		// For example, with patch set this returns the URL from the "patch" object; after
		// resetPatch it returns the top-level downurl.
		return patch ? patchDownloadUrl : downloadUrl;
	}
	
	@Override
	public String getIconPath() {
		return "";
	}

	@Override
	public String getMd5() {
		return patch ? patchMd5 : md5;
	}

	@Override
	public long getFileSize() {
		return patch ? patchSize : size;
	}
	
	@Override
	public boolean isForceUpgrade() {
		return forceUp;
	}

	@Override
	public String getChannel() {
		// A plugin has no channel of its own; AppUpgradeModel.getChannel returns its own field and
		// never calls this.
		return null;
	}

	@Override
	public void resetPatch(){
		if(patch){
			patch = false;
		}
	}
	
	@Override
	public boolean isHotPatching() {
		return hotPatching;
	}

	@Override
	public boolean isPatch() {
		return patch;
	}

	@Override
	public int getVersionCode() {
		return versionCode;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public String getInformImage() {
		return informImage;
	}

	@Override
	public boolean isPlugin() {
		return true;
	}

	@Override
	public String getAppLog() {
		return description;
	}

	public boolean isInformType() {
		return informType;
	}

	public JSONObject getJson() {
		return json;
	}

	@Override
	public int getUpgradeType() {
		return 2;
	}

	@Override
	public int getSourceType() {
		return 2;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the patch flag first and the three booleans last; the Parcel constructor must
		// read the fields in exactly this order.
		dest.writeByte((byte) (patch ? 1 : 0));
		dest.writeInt(versionCode);
		dest.writeString(version);
		dest.writeString(downloadUrl);
		dest.writeString(md5);
		dest.writeLong(size);
		dest.writeString(description);
		dest.writeString(informImage);
		dest.writeString(packageName);
		dest.writeInt(hostVersion);
		dest.writeString(patchDownloadUrl);
		dest.writeString(patchMd5);
		dest.writeLong(patchSize);
		dest.writeString(patchDescription);
		dest.writeByte((byte) (forceUp ? 1 : 0));
		dest.writeByte((byte) (informType ? 1 : 0));
		dest.writeByte((byte) (hotPatching ? 1 : 0));
		
	}

	public static final Parcelable.Creator<PluginModel> CREATOR = new Parcelable.Creator<PluginModel>() {
		@Override
		public PluginModel createFromParcel(Parcel in) {
			return new PluginModel(in);
		}

		@Override
		public PluginModel[] newArray(int size) {
			return new PluginModel[size];
		}
	};

	protected PluginModel(Parcel in) {
		// Mirrors writeToParcel read for read, so the patch flag, including one already cleared by
		// resetPatch, survives the trip.
		patch = in.readByte() != 0;
		versionCode = in.readInt();
		version = in.readString();
		downloadUrl = in.readString();
		md5 = in.readString();
		size = in.readLong();
		description = in.readString();
		informImage = in.readString();
		packageName = in.readString();
		hostVersion = in.readInt();
		patchDownloadUrl = in.readString();
		patchMd5 = in.readString();
		patchSize = in.readLong();
		patchDescription = in.readString();
		forceUp = in.readByte() != 0;
		informType = in.readByte() != 0;
		hotPatching = in.readByte() != 0;
	}

	/**
	 * AppUpgradeModel.parse creates the model with this constructor and then calls parse; until
	 * then every field keeps its Java default.
	 */
	public PluginModel() {

	}

}
