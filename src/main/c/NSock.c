/*
 * NSock：com.callaria.common.net.nsock.SocketAPI 的本地接口（Linux）。
 * socket、close、connect、bind、listen、accept、send、sendto、recv、recvfrom、select、errno。
 * 套接字以描述符（long）传递；IPAddress 的 address 字段为点分地址。
 */
#include <jni.h>
#include <errno.h>
#include <string.h>
#include <unistd.h>
#include <arpa/inet.h>
#include <sys/select.h>
#include <sys/socket.h>

static __thread int lastErr = 0;

#define API(ret, name) JNIEXPORT ret JNICALL Java_com_callaria_common_net_nsock_SocketAPI_##name

static jfieldID addrField(JNIEnv *env, jobject addr) {
	return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, addr), "address", "Ljava/lang/String;");
}

API(jlong, socket)(JNIEnv *env, jclass c, jint domain, jint type, jint protocol) {
	int s = socket(domain, type, protocol);
	if (s < 0)
		lastErr = errno;
	return s;
}

API(jint, close)(JNIEnv *env, jclass c, jlong s) {
	int r = close((int) s);
	if (r < 0)
		lastErr = errno;
	return r;
}

/* 把IPAddress的点分地址填入sockaddr_in（端口为0：原始套接字）；失败返回-1 */
static int toSockaddr(JNIEnv *env, jobject addr, struct sockaddr_in *to) {
	jstring str;
	const char *ip;
	int ok;
	if (addr == NULL || (str = (*env)->GetObjectField(env, addr, addrField(env, addr))) == NULL)
		return -1;
	memset(to, 0, sizeof(*to));
	to->sin_family = AF_INET;
	ip = (*env)->GetStringUTFChars(env, str, NULL);
	ok = inet_pton(AF_INET, ip, &to->sin_addr);
	(*env)->ReleaseStringUTFChars(env, str, ip);
	if (ok != 1) {
		lastErr = EINVAL;
		return -1;
	}
	return 0;
}

/* 把对方地址以点分形式填入IPAddress */
static void fromSockaddr(JNIEnv *env, jobject addr, struct sockaddr_in *from) {
	char ip[INET_ADDRSTRLEN];
	if (addr != NULL && inet_ntop(AF_INET, &from->sin_addr, ip, sizeof(ip)) != NULL)
		(*env)->SetObjectField(env, addr, addrField(env, addr), (*env)->NewStringUTF(env, ip));
}

/* connect、bind：以IPAddress的地址调用fn */
static int withSockaddr(JNIEnv *env, jlong s, jobject addr,
		int (*fn)(int, const struct sockaddr *, socklen_t)) {
	struct sockaddr_in to;
	int r;
	if (toSockaddr(env, addr, &to) < 0)
		return -1;
	r = fn((int) s, (struct sockaddr *) &to, sizeof(to));
	if (r < 0)
		lastErr = errno;
	return r;
}

API(jint, connect)(JNIEnv *env, jclass c, jlong s, jobject addr) {
	return withSockaddr(env, s, addr, connect);
}

API(jint, bind)(JNIEnv *env, jclass c, jlong s, jobject addr) {
	return withSockaddr(env, s, addr, bind);
}

API(jint, listen)(JNIEnv *env, jclass c, jlong s, jint backlog) {
	int r = listen((int) s, backlog);
	if (r < 0)
		lastErr = errno;
	return r;
}

API(jlong, accept)(JNIEnv *env, jclass c, jlong s, jobject addr) {
	struct sockaddr_in from;
	socklen_t flen = sizeof(from);
	int r = accept((int) s, (struct sockaddr *) &from, &flen);
	if (r < 0)
		lastErr = errno;
	else
		fromSockaddr(env, addr, &from);
	return r;
}

API(jint, send)(JNIEnv *env, jclass c, jlong s, jbyteArray data, jint flags) {
	jsize len;
	jbyte *buf;
	int r;
	if (data == NULL)
		return -1;
	len = (*env)->GetArrayLength(env, data);
	buf = (*env)->GetByteArrayElements(env, data, NULL);
	r = send((int) s, buf, len, flags);
	if (r < 0)
		lastErr = errno;
	(*env)->ReleaseByteArrayElements(env, data, buf, JNI_ABORT);
	return r;
}

API(jint, sendto)(JNIEnv *env, jclass c, jlong s, jbyteArray data, jint flags, jobject addr) {
	struct sockaddr_in to;
	jsize len;
	jbyte *buf;
	int r;
	if (data == NULL || toSockaddr(env, addr, &to) < 0)
		return -1;
	len = (*env)->GetArrayLength(env, data);
	buf = (*env)->GetByteArrayElements(env, data, NULL);
	r = sendto((int) s, buf, len, flags, (struct sockaddr *) &to, sizeof(to));
	if (r < 0)
		lastErr = errno;
	(*env)->ReleaseByteArrayElements(env, data, buf, JNI_ABORT);
	return r;
}

API(jint, recv)(JNIEnv *env, jclass c, jlong s, jbyteArray data, jint flags) {
	jsize len = (*env)->GetArrayLength(env, data);
	jbyte *buf = (*env)->GetByteArrayElements(env, data, NULL);
	int r = recv((int) s, buf, len, flags);
	if (r < 0)
		lastErr = errno;
	(*env)->ReleaseByteArrayElements(env, data, buf, r < 0 ? JNI_ABORT : 0);
	return r;
}

API(jint, recvfrom)(JNIEnv *env, jclass c, jlong s, jbyteArray data, jint flags, jobject addr) {
	struct sockaddr_in from;
	socklen_t flen = sizeof(from);
	jsize len = (*env)->GetArrayLength(env, data);
	jbyte *buf = (*env)->GetByteArrayElements(env, data, NULL);
	int r = recvfrom((int) s, buf, len, flags, (struct sockaddr *) &from, &flen);
	if (r < 0)
		lastErr = errno;
	(*env)->ReleaseByteArrayElements(env, data, buf, r < 0 ? JNI_ABORT : 0);
	if (r >= 0)
		fromSockaddr(env, addr, &from);
	return r;
}

/* 把 SocketSet 的套接字放入 fd_set；返回最大描述符 */
static int toFdSet(JNIEnv *env, jobject set, fd_set *fds, jfieldID f) {
	int i, max = -1;
	jlongArray arr;
	jlong *s;
	jsize n;
	FD_ZERO(fds);
	if (set == NULL || (arr = (*env)->GetObjectField(env, set, f)) == NULL)
		return -1;
	n = (*env)->GetArrayLength(env, arr);
	s = (*env)->GetLongArrayElements(env, arr, NULL);
	for (i = 0; i < n; i++) {
		if (s[i] < 0 || s[i] >= FD_SETSIZE)
			continue;
		FD_SET((int) s[i], fds);
		if (s[i] > max)
			max = (int) s[i];
	}
	(*env)->ReleaseLongArrayElements(env, arr, s, JNI_ABORT);
	return max;
}

/* 只留下就绪的套接字，SocketSet.contains 即可判断 */
static void fromFdSet(JNIEnv *env, jobject set, fd_set *fds, jfieldID f) {
	jlongArray arr, out;
	jlong *s, ready[FD_SETSIZE];
	jsize i, n, k = 0;
	if (set == NULL || (arr = (*env)->GetObjectField(env, set, f)) == NULL)
		return;
	n = (*env)->GetArrayLength(env, arr);
	s = (*env)->GetLongArrayElements(env, arr, NULL);
	for (i = 0; i < n; i++)
		if (s[i] >= 0 && s[i] < FD_SETSIZE && FD_ISSET((int) s[i], fds))
			ready[k++] = s[i];
	(*env)->ReleaseLongArrayElements(env, arr, s, JNI_ABORT);
	out = (*env)->NewLongArray(env, k);
	(*env)->SetLongArrayRegion(env, out, 0, k, ready);
	(*env)->SetObjectField(env, set, f, out);
}

/* timeout 以毫秒计，小于0时一直等待 */
API(jint, select)(JNIEnv *env, jclass c, jobject rs, jobject ws, jobject es, jlong timeout) {
	jclass cls = (*env)->FindClass(env, "com/callaria/common/net/nsock/SocketSet");
	jfieldID f = (*env)->GetFieldID(env, cls, "sockets", "[J");
	fd_set r, w, e;
	struct timeval tv;
	int max = toFdSet(env, rs, &r, f), m, ret;
	if ((m = toFdSet(env, ws, &w, f)) > max)
		max = m;
	if ((m = toFdSet(env, es, &e, f)) > max)
		max = m;
	tv.tv_sec = timeout / 1000;
	tv.tv_usec = (timeout % 1000) * 1000;
	ret = select(max + 1, &r, &w, &e, timeout < 0 ? NULL : &tv);
	if (ret < 0) {
		lastErr = errno;
		return ret;
	}
	fromFdSet(env, rs, &r, f);
	fromFdSet(env, ws, &w, f);
	fromFdSet(env, es, &e, f);
	return ret;
}

API(jint, errno)(JNIEnv *env, jclass c) {
	return lastErr;
}
