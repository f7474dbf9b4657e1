/*
 * 替身: JDK 8 及以前自带的 com.sun.image.codec.jpeg.JPEGEncodeParam, 只有 cewolf 1.0 调用的成员 (实现见 JPEGCodec)。
 */
package com.sun.image.codec.jpeg;

public interface JPEGEncodeParam {

	void setQuality(float quality, boolean forceBaseline);
}
