/*
 * Holds the upgrade information from a network response. parse fills it from an optional "upgrade"
 * object for the host app and an optional "plugin" object. When that plugin object yields a
 * non-empty PluginModel, most UpgradeInfo getters answer from the plugin instead of the host
 * fields, so one instance describes whichever package should be downloaded. The model travels as a
 * Parcelable, and writeToParcel and the Parcel constructor share one field order. parse never
 * changes the channel.
 */
package com.m4399.upgrade.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.m4399.framework.BaseApplication;
import com.m4399.framework.models.JsonModel;
import com.m4399.framework.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 
 * 网络返回升级信息模型
 * 
 */
public class AppUpgradeModel extends JsonModel implements Parcelable,UpgradeInfo {
	protected boolean stable;
	protected String informImage;
	protected String appName = "";
	protected String iconPath = "";
	protected String version = "";
	protected String downloadUrl = "";
	protected String md5 = "";
	protected long size = 0;
	protected boolean forceUp = false;
	protected int versionCode = 0;
	protected String appLog = "";

	/**
	 * Default only: the public constructor overwrites it with its argument, and the Parcel
	 * constructor with the last value writeToParcel wrote.
	 */
	protected String channel = "stable";

	/**
	 * Null unless parse saw a "plugin" key; when it is set and not empty, the delegating getters
	 * switch to the plugin's values.
	 */
	protected PluginModel plugin;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (stable ? 1 : 0));
		dest.writeString(informImage);
		dest.writeString(appName);
		dest.writeString(iconPath);
		dest.writeString(version);
		dest.writeString(downloadUrl);
		dest.writeString(md5);
		dest.writeLong(size);
		dest.writeByte((byte) (forceUp ? 1 : 0));
		dest.writeInt(versionCode);
		dest.writeString(appLog);
		dest.writeParcelable(plugin, flags);
		dest.writeString(channel);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<AppUpgradeModel> CREATOR = new Parcelable.Creator<AppUpgradeModel>() {
		@Override
		public AppUpgradeModel createFromParcel(Parcel in) {
			return new AppUpgradeModel(in);
		}

		@Override
		public AppUpgradeModel[] newArray(int size) {
			return new AppUpgradeModel[size];
		}
	};

	protected AppUpgradeModel(Parcel in) {
		stable = in.readByte() != 0;
		informImage = in.readString();
		appName = in.readString();
		iconPath = in.readString();
		version = in.readString();
		downloadUrl = in.readString();
		md5 = in.readString();
		size = in.readLong();
		forceUp = in.readByte() != 0;
		versionCode = in.readInt();
		appLog = in.readString();
		plugin = in.readParcelable(PluginModel.class.getClassLoader());
		channel = in.readString();
	}

	
	public AppUpgradeModel(String channel) {
		this.channel = channel;
	}

	@Override
	public boolean isPlugin() {
		return plugin != null && !plugin.isEmpty();
	}

	public boolean isStable() {
		return stable;
	}

	@Override
	public String getAppTag() {
		return "4399GameCenter." + getVersionCode();
	}

	@Override
	public String getDownloadUrl() {
		return isPlugin() ? plugin.getDownloadUrl() : this.downloadUrl;
	}

	@Override
	public long getFileSize() {
		return isPlugin() ? plugin.getFileSize() : this.size;
	}

	@Override
	public String getMd5() {
		return isPlugin() ? plugin.getMd5() : this.md5;
	}

	@Override
	public String getPackageName2() {
		return isPlugin() ? plugin.getPackageName2()
				: BaseApplication.getInstance().getPackageName();
	}

	@Override
	public String getIconPath() {
		return this.iconPath;
	}

	@Override
	public int getVersionCode() {
		return isPlugin() ? plugin.getVersionCode() : this.versionCode;
	}

	@Override
	public String getVersion() {
		return isPlugin() ? plugin.getVersion() : this.version;
	}

	@Override
	public String getInformImage() {
		return isPlugin() ? plugin.getInformImage() : this.informImage;
	}

	@Override
	public String getAppLog() {
		return isPlugin() ? plugin.getAppLog() : this.appLog;
	}

	@Override
	public boolean isPatch() {
		return isPlugin() ? plugin.isPatch() : false;
	}

	@Override
	public int getUpgradeType() {
		return isPlugin() ? 2 : 3;
	}

	@Override
	public boolean isForceUpgrade() {
		return isPlugin() ? plugin.isForceUpgrade() : this.forceUp;
	}

	@Override
	public int getSourceType() {
		return 2;
	}

	@Override
	public String getChannel() {
		return channel;
	}
	
	@Override
	public void resetPatch() {
		if(isPlugin()){
			plugin.resetPatch();
		}
	}

	@Override
	public boolean isHotPatching() {
		return isPlugin() ? plugin.isHotPatching() : false;
	}

	public PluginModel getPlugin() {
		return plugin;
	}

	@Override
	public void clear() {

	}

	@Override
	public void parse(JSONObject jsonObject) {
		if (jsonObject.has("upgrade")) {
			JSONObject json = JsonUtils.getJSONObject("upgrade", jsonObject);
			if (json.has("version")) {
				version = JsonUtils.getString("version", json);
			}
			if (json.has("versioncode")) {
				versionCode = JsonUtils.getInt("versioncode", json);
			}

			if (json.has("size_byte")) {
				size = JsonUtils.getLong("size_byte", json);
			}
			if (json.has("downurl")) {
				downloadUrl = JsonUtils.getString("downurl", json);
			}
			if (json.has("md5File")) {
				md5 = JsonUtils.getString("md5File", json);
			}
			if (json.has("applog")) {
				appLog = JsonUtils.getString("applog", json);
			}
			if (json.has("stable")) {
				stable = JsonUtils.getBoolean("stable", json);
			}


			if (json.has("forceUp")) {
				forceUp = JsonUtils.getInt("forceUp", json) == 1;
			}
			if (json.has("appname")) {
				appName = JsonUtils.getString("appname", json);
			}
			if (json.has("icopath")) {
				iconPath = JsonUtils.getString("icopath", json);
			}

			if (json.has("inform_img")) {
				informImage = JsonUtils.getString("inform_img", json);
			}

		}

		// A new PluginModel replaces any earlier one whenever the "plugin" key is present and its
		// JSON text is not empty.
		if (jsonObject.has("plugin")) {
			JSONObject json = JsonUtils.getJSONObject("plugin", jsonObject);
			if (!TextUtils.isEmpty(json.toString())) {
				plugin = new PluginModel();
				plugin.parse(json);
			}
		}

	}

	@Override
	public boolean isEmpty() {
		return versionCode ==0;
	}

}
