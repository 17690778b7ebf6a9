/*
 * Stand-in (not the real library) for irsock, the infrared sending library that
 * skintransfer/SkinTransferInfrared.java loads with System.loadLibrary("irsock").
 * There is no infrared here: "sending" copies the file into a folder that stands for the phone,
 * named by the Java system property irsock.phone.dir (e.g. -Dirsock.phone.dir=/tmp/phone).
 *
 * Order of the callbacks, as SkinTransferInfrared.run() expects them:
 *  - device search: about half a second, getStopStatus() polled (Cancel in the search dialog);
 *  - no phone (property unset, or not a folder): ErrorMessage("Infrared not supported in device"),
 *    the one text that also closes the search dialog;
 *  - phone found: searchComplete() (search dialog -> send dialog), then SetStatus() (no error);
 *  - the file is copied to <phone dir>/<serviceName> in 4 KiB blocks, getStopStatus() polled
 *    before each block; a missing file, a write error or a cancel give ErrorMessage(...), and a
 *    cancelled or failed copy is removed from the phone folder.
 * SendFile returns when done; run() then shows the sent or the failed dialog.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>

#define SEARCH_STEPS 5
#define SEARCH_STEP_MS 100
#define BLOCK 4096

struct callbacks {
	JNIEnv *env;
	jobject self;
	jmethodID errorMessage;
	jmethodID searchComplete;
	jmethodID setStatus;
	jmethodID getStopStatus;
};

/* Calls ErrorMessage(text); returns 0. */
static int fail(struct callbacks *cb, const char *text)
{
	jstring message = (*cb->env)->NewStringUTF(cb->env, text);
	if (message != NULL) {
		(*cb->env)->CallVoidMethod(cb->env, cb->self, cb->errorMessage, message);
	}
	return 0;
}

/* 1 when Cancel was pressed, or when a Java exception is pending. */
static int stopped(struct callbacks *cb)
{
	jint status = (*cb->env)->CallIntMethod(cb->env, cb->self, cb->getStopStatus);
	return (*cb->env)->ExceptionCheck(cb->env) || status == 1;
}

static void pause_ms(long ms)
{
	struct timespec t;
	t.tv_sec = ms / 1000;
	t.tv_nsec = (ms % 1000) * 1000000L;
	nanosleep(&t, NULL);
}

/* The value of System.getProperty(name) in a malloc'd UTF-8 copy, or NULL. */
static char *property(JNIEnv *env, const char *name)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID get;
	jstring key;
	jstring value;
	const char *chars;
	char *copy;
	if (system == NULL) {
		return NULL;
	}
	get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	key = (*env)->NewStringUTF(env, name);
	if (get == NULL || key == NULL) {
		return NULL;
	}
	value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, key);
	if (value == NULL || (*env)->ExceptionCheck(env)) {
		return NULL;
	}
	chars = (*env)->GetStringUTFChars(env, value, NULL);
	if (chars == NULL) {
		return NULL;
	}
	copy = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, value, chars);
	return copy;
}

static int is_folder(const char *path)
{
	struct stat st;
	return path != NULL && stat(path, &st) == 0 && S_ISDIR(st.st_mode);
}

/* Copies source to target, polling for Cancel; returns 1 on success. */
static int send_file(struct callbacks *cb, const char *source, const char *target)
{
	char buffer[BLOCK];
	size_t n;
	int ok = 1;
	FILE *out;
	FILE *in = fopen(source, "rb");
	if (in == NULL) {
		return fail(cb, "File not found");
	}
	out = fopen(target, "wb");
	if (out == NULL) {
		fclose(in);
		return fail(cb, "Sending failed");
	}
	for (;;) {
		if (stopped(cb)) {
			ok = 0;
			if (!(*cb->env)->ExceptionCheck(cb->env)) {
				fail(cb, "Sending cancelled");
			}
			break;
		}
		n = fread(buffer, 1, sizeof buffer, in);
		if (n > 0 && fwrite(buffer, 1, n, out) != n) {
			ok = fail(cb, "Sending failed");
			break;
		}
		if (n < sizeof buffer) {
			if (ferror(in)) {
				ok = fail(cb, "Sending failed");
			}
			break;
		}
	}
	fclose(in);
	if (fclose(out) != 0 && ok) {
		ok = fail(cb, "Sending failed");
	}
	if (!ok) {
		remove(target);
	}
	return ok;
}

JNIEXPORT void JNICALL Java_com_nokia_skinapp_skintransfer_SkinTransferInfrared_SendFile(
		JNIEnv *env, jobject self, jstring filePath, jstring serviceName)
{
	struct callbacks cb;
	jclass cls = (*env)->GetObjectClass(env, self);
	const char *source;
	const char *name;
	char *phone;
	char *target;
	int i;

	cb.env = env;
	cb.self = self;
	cb.errorMessage = (*env)->GetMethodID(env, cls, "ErrorMessage", "(Ljava/lang/String;)V");
	cb.searchComplete = (*env)->GetMethodID(env, cls, "searchComplete", "()V");
	cb.setStatus = (*env)->GetMethodID(env, cls, "SetStatus", "()V");
	cb.getStopStatus = (*env)->GetMethodID(env, cls, "getStopStatus", "()I");
	if (cb.errorMessage == NULL || cb.searchComplete == NULL || cb.setStatus == NULL
			|| cb.getStopStatus == NULL) {
		return;
	}

	/* device search */
	for (i = 0; i < SEARCH_STEPS; i++) {
		if (stopped(&cb)) {
			if (!(*env)->ExceptionCheck(env)) {
				fail(&cb, "Search cancelled");
			}
			return;
		}
		pause_ms(SEARCH_STEP_MS);
	}
	phone = property(env, "irsock.phone.dir");
	if ((*env)->ExceptionCheck(env)) {
		free(phone);
		return;
	}
	if (!is_folder(phone)) {
		free(phone);
		fail(&cb, "Infrared not supported in device");
		return;
	}
	(*env)->CallVoidMethod(env, self, cb.searchComplete);
	if ((*env)->ExceptionCheck(env)) {
		free(phone);
		return;
	}
	(*env)->CallVoidMethod(env, self, cb.setStatus);
	if ((*env)->ExceptionCheck(env)) {
		free(phone);
		return;
	}

	if (filePath == NULL || serviceName == NULL) {
		free(phone);
		fail(&cb, "File not found");
		return;
	}
	source = (*env)->GetStringUTFChars(env, filePath, NULL);
	name = (*env)->GetStringUTFChars(env, serviceName, NULL);
	if (source != NULL && name != NULL) {
		target = malloc(strlen(phone) + strlen(name) + 2);
		if (target != NULL) {
			sprintf(target, "%s/%s", phone, name);
			send_file(&cb, source, target);
			free(target);
		}
	}
	if (source != NULL) {
		(*env)->ReleaseStringUTFChars(env, filePath, source);
	}
	if (name != NULL) {
		(*env)->ReleaseStringUTFChars(env, serviceName, name);
	}
	free(phone);
}
