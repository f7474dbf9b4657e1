/*
 * 替身: JDK 8 及以前自带的 com.sun.image.codec.jpeg.JPEGCodec (JDK 9 起已去掉), 只有 cewolf 1.0 调用的成员。
 * cewolf 的 RenderingHelper、Renderer 用它把出错信息画成 JPEG 图片; 编码交给 javax.imageio 的 JPEG 写出器,
 * 质量取 JPEGEncodeParam.setQuality 给的值。
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(final OutputStream out) {
		return new JPEGImageEncoder() {
			public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
				return new Param();
			}

			public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException {
				ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
				ImageWriteParam p = writer.getDefaultWriteParam();
				p.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				p.setCompressionQuality(((Param) param).quality);
				ImageOutputStream ios = ImageIO.createImageOutputStream(out);
				try {
					writer.setOutput(ios);
					writer.write(null, new IIOImage(image, null, null), p);
				} finally {
					ios.close();
					writer.dispose();
				}
			}
		};
	}

	// 编码参数: 只记质量 (0~1)
	private static class Param implements JPEGEncodeParam {
		private float quality = 0.75f;

		/**
		 * forceBaseline is ignored in this stub, unlike the JDK class, which then limits the
		 * quantization table values to the baseline range.
		 */
		public void setQuality(float quality, boolean forceBaseline) {
			this.quality = quality;
		}
	}
}
