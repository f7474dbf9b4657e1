/*
 * 替身: JDK 8 及以前自带的 com.sun.image.codec.jpeg.JPEGImageEncoder, 只有 cewolf 1.0 调用的成员 (实现见 JPEGCodec)。
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder {

	JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image);

	void encode(BufferedImage image, JPEGEncodeParam param) throws IOException;
}
