package com.zalsatec.AVPro.Video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * The trial watermark that watermarked players draw over every frame. PrepareImage builds the
 * 254x141 RGBA image from the art ImageWM.png beside this class and records its checksum;
 * CheckWatermarkData verifies the image against it before a watermarked player may initialise.
 */
public class ImageWM
{
	public static boolean	s_bImagePrepared = false;
	public static byte[]	s_aImageData;
	private static long		s_lImageChecksum;

	public static boolean PrepareImage()
	{
		Bitmap bitmap = null;
		try (InputStream stream = ImageWM.class.getResourceAsStream("ImageWM.png"))
		{
			bitmap = BitmapFactory.decodeStream(stream);
		}
		catch (IOException e)
		{
			Log.e("AVProVideo", "Watermark image unreadable", e);
		}
		if (bitmap == null || bitmap.getWidth() != 254 || bitmap.getHeight() != 141)
			return false;

		int[] aPixels = new int[254 * 141];
		bitmap.getPixels(aPixels, 0, 254, 0, 0, 254, 141);
		byte[] aImageData = new byte[aPixels.length * 4];
		for (int i = 0; i < aPixels.length; i++)
		{
			// ARGB colour to the R, G, B, A bytes that glTexImage2D takes
			aImageData[i * 4] = (byte)(aPixels[i] >> 16);
			aImageData[i * 4 + 1] = (byte)(aPixels[i] >> 8);
			aImageData[i * 4 + 2] = (byte)aPixels[i];
			aImageData[i * 4 + 3] = (byte)(aPixels[i] >>> 24);
		}
		s_aImageData = aImageData;
		s_lImageChecksum = Checksum(aImageData);
		s_bImagePrepared = true;
		return true;
	}

	public static boolean CheckWatermarkData()
	{
		return s_aImageData != null && s_aImageData.length == 254 * 141 * 4 && Checksum(s_aImageData) == s_lImageChecksum;
	}

	private static long Checksum(byte[] data)
	{
		CRC32 crc = new CRC32();
		crc.update(data);
		return crc.getValue();
	}
}
