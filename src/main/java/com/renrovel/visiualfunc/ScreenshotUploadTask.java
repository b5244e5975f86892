/*
 * A Runnable that turns a captured screenshot and the view regions found on it into upload fields,
 * then posts them to the server's /snapshot path through HttpUtil.uploadFile. ShakeCapture creates
 * it and starts it on a new thread, passing itself so run can read the session id, component id
 * and server URL when the upload happens.
 */
package com.renrovel.visiualfunc;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 异步执行上传数据
 */
class ScreenshotUploadTask implements Runnable {
	final ShakeCapture owner;
	final Bitmap snapshot;
	final String className;
	/**
	 * An untyped list; run casts each element to ClickObjectInfo.
	 */
	final List objects;

	ScreenshotUploadTask(ShakeCapture owner, Bitmap bitmap, String className, List objects) {
		this.owner = owner;
		this.snapshot = bitmap;
		this.className = className;
		this.objects = objects;
	}

	@Override
	public void run() {
		List<ObjectConfigData> uploadObjectConfigData = new ArrayList<ObjectConfigData>();

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the encoded bytes.
		snapshot.compress(Bitmap.CompressFormat.PNG, 100, bos);
		InputStream in = new ByteArrayInputStream(bos.toByteArray());
		uploadObjectConfigData.add(new ObjectConfigData("snapshot", in, null, "image/jpeg", System.currentTimeMillis() + ".jpg"));

		uploadObjectConfigData.add(new ObjectConfigData("sessionId", owner.sessionId));
		uploadObjectConfigData.add(new ObjectConfigData("compId", owner.compId));
		uploadObjectConfigData.add(new ObjectConfigData("mobiletype", "2"));
		uploadObjectConfigData.add(new ObjectConfigData("classname", className));
		// Per-object fields are numbered from 0; for example, two regions produce objkey0 through
		// objH0 and objkey1 through objH1, with frameObjNum "2".
		uploadObjectConfigData.add(new ObjectConfigData("frameObjNum", objects.size() + ""));
		for (int i = 0; i < objects.size(); i++) {
			ClickObjectInfo lc = (ClickObjectInfo) objects.get(i);
			uploadObjectConfigData.add(new ObjectConfigData("objkey" + i, lc.key));
			uploadObjectConfigData.add(new ObjectConfigData("objtag" + i, lc.tag));
			uploadObjectConfigData.add(new ObjectConfigData("objtext" + i, lc.text));
			uploadObjectConfigData.add(new ObjectConfigData("objxpath" + i, lc.xpath));
			uploadObjectConfigData.add(new ObjectConfigData("objX" + i, lc.x + ""));
			uploadObjectConfigData.add(new ObjectConfigData("objY" + i, lc.y + ""));
			uploadObjectConfigData.add(new ObjectConfigData("objW" + i, lc.width + ""));
			uploadObjectConfigData.add(new ObjectConfigData("objH" + i, lc.height + ""));

		}

		HttpUtil.uploadFile(owner.serverUrl + "/snapshot", uploadObjectConfigData);
	}

}
