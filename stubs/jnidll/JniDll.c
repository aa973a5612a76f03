/*
 * Stand-in for JniDll, the native bridge to the customer-service host, which can't be had here.
 * It is a loopback host: each reply is built from the request alone.
 *
 * The request is the SYS_HEAD header, then groups (a six-digit count and that many records).
 * Any service gets the request back as sent. The services that the program reads in another shape
 * get that shape: the request's header, then one slot after another, each either an empty group
 * ("000000") or the request's group (everything after its header). The header's length is taken
 * from the program itself (Service.getServiceResultHeadLength, which parses SYS_HEAD as the
 * table-definition file defines it). All offsets count GBK bytes, as the program's do.
 */
#include <jni.h>
#include <string.h>
#include <stdlib.h>

/* 'E' an empty group, 'R' the request's group */
static const struct {
	const char *service;
	const char *slots;
} shapes[] = {
	{ "DA_QXGL_CZYDL", "EEEREEE" },
	{ "DA_DFZW_CXYHZD", "ERER" },
	{ "DA_DFZW_CXQF", "ER" },
	{ "DA_ZHCX_YHHH", "REE" },
};

static const char EMPTY_GROUP[] = "000000";

static const char *find_shape(const char *service)
{
	for (size_t i = 0; i < sizeof(shapes) / sizeof(shapes[0]); i++) {
		if (strcmp(shapes[i].service, service) == 0)
			return shapes[i].slots;
	}
	return NULL;
}

static jbyteArray string_to_gbk(JNIEnv *env, jstring s)
{
	jclass stringClass = (*env)->FindClass(env, "java/lang/String");
	jmethodID getBytes = (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B");
	return (jbyteArray) (*env)->CallObjectMethod(env, s, getBytes, (*env)->NewStringUTF(env, "GBK"));
}

static jstring gbk_to_string(JNIEnv *env, jbyteArray bytes)
{
	jclass stringClass = (*env)->FindClass(env, "java/lang/String");
	jmethodID init = (*env)->GetMethodID(env, stringClass, "<init>", "([BLjava/lang/String;)V");
	return (jstring) (*env)->NewObject(env, stringClass, init, bytes, (*env)->NewStringUTF(env, "GBK"));
}

static jstring reply(JNIEnv *env, jclass serviceClass, const char *slots, jstring request)
{
	jbyteArray requestBytes = string_to_gbk(env, request);
	if (requestBytes == NULL)
		return NULL;

	jmethodID headLength = (*env)->GetStaticMethodID(env, serviceClass, "getServiceResultHeadLength", "([B)I");
	if (headLength == NULL)
		return NULL;
	jint head = (*env)->CallStaticIntMethod(env, serviceClass, headLength, requestBytes);
	if ((*env)->ExceptionCheck(env))
		return NULL;

	jsize length = (*env)->GetArrayLength(env, requestBytes);
	jbyte *in = (*env)->GetByteArrayElements(env, requestBytes, NULL);
	jsize group = length - head;
	size_t slotCount = strlen(slots);
	size_t max = (size_t) head + slotCount * ((size_t) group > sizeof(EMPTY_GROUP) ? (size_t) group : sizeof(EMPTY_GROUP));
	jbyte *out = malloc(max);
	size_t n = 0;

	memcpy(out, in, head);
	n += head;
	for (size_t i = 0; i < slotCount; i++) {
		if (slots[i] == 'R') {
			memcpy(out + n, in + head, group);
			n += group;
		} else {
			memcpy(out + n, EMPTY_GROUP, strlen(EMPTY_GROUP));
			n += strlen(EMPTY_GROUP);
		}
	}
	(*env)->ReleaseByteArrayElements(env, requestBytes, in, JNI_ABORT);

	jbyteArray replyBytes = (*env)->NewByteArray(env, (jsize) n);
	(*env)->SetByteArrayRegion(env, replyBytes, 0, (jsize) n, out);
	free(out);
	return gbk_to_string(env, replyBytes);
}

JNIEXPORT jstring JNICALL Java_com_syvedex_khfw_service_Service_callService(JNIEnv *env, jclass serviceClass,
		jstring serviceName, jstring serviceSendString)
{
	const char *service = (*env)->GetStringUTFChars(env, serviceName, NULL);
	const char *slots = find_shape(service);
	(*env)->ReleaseStringUTFChars(env, serviceName, service);

	if (slots == NULL)
		return serviceSendString;
	return reply(env, serviceClass, slots, serviceSendString);
}
