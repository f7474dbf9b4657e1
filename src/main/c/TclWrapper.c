/*
 * TclWrapper：com.callaria.common.tcl.TclWrapper 的本地接口（Linux，Tcl 8.6 + Expect）。
 * 脚本以注释行声明参数，如 "# params: device password superPassword"；
 * execScript 把 "名:值" 设为同名全局变量后运行脚本，返回脚本写到标准输出的各行。
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <tcl.h>
#include <expect_tcl.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* tw_params：读出脚本声明的参数；tw_run：检查参数并运行脚本，exit 不退出进程 */
static const char *driver =
	"proc tw_params {script} {\n"
	"  set f [open $script]; set t [read $f]; close $f\n"
	"  set r {}\n"
	"  foreach {- l} [regexp -all -inline -line {^\\s*#\\s*params:(.*)$} $t] {lappend r {*}$l}\n"
	"  return $r\n"
	"}\n"
	"proc tw_run {} {\n"
	"  foreach p [tw_params $::argv0] {\n"
	"    if {![info exists ::$p]} {error \"缺少参数: $p\"}\n"
	"  }\n"
	"  rename ::exit {}\n"
	"  proc ::exit {{code 0}} {return -code error -errorcode [list EXIT $code] \"exit $code\"}\n"
	"  if {[catch {uplevel #0 [list source $::argv0]} msg opts]} {\n"
	"    set ec [dict get $opts -errorcode]\n"
	"    if {[lindex $ec 0] ne \"EXIT\"} {return -options $opts $msg}\n"
	"    if {[lindex $ec 1] != 0} {error \"脚本退出码: [lindex $ec 1]\"}\n"
	"  }\n"
	"}\n"
	"proc tw_lines {file} {\n"
	"  set f [open $file]; set t [string map {\\r {}} [read $f]]; close $f\n"
	"  if {[string index $t end] eq \"\\n\"} {set t [string range $t 0 end-1]}\n"
	"  if {$t eq {}} {return {}}\n"
	"  return [split $t \\n]\n"
	"}\n";

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
	Tcl_FindExecutable(NULL);
	return JNI_VERSION_1_4;
}

static void throwEx(JNIEnv *env, const char *msg) {
	(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/Exception"), msg);
}

static Tcl_Interp *newInterp(JNIEnv *env, jstring script) {
	Tcl_Interp *interp = Tcl_CreateInterp();
	const char *s;
	if (Tcl_Init(interp) != TCL_OK || Expect_Init(interp) != TCL_OK
			|| Tcl_Eval(interp, driver) != TCL_OK) {
		throwEx(env, Tcl_GetStringResult(interp));
		Tcl_DeleteInterp(interp);
		return NULL;
	}
	s = (*env)->GetStringUTFChars(env, script, NULL);
	Tcl_SetVar(interp, "argv0", s, TCL_GLOBAL_ONLY);
	(*env)->ReleaseStringUTFChars(env, script, s);
	Tcl_SetVar(interp, "argv", "", TCL_GLOBAL_ONLY);
	Tcl_SetVar(interp, "argc", "0", TCL_GLOBAL_ONLY);
	return interp;
}

/* 解释器结果（一个列表）转为 String[]；出错时抛出带 errorInfo 的异常 */
static jobjectArray result(JNIEnv *env, Tcl_Interp *interp, int code) {
	Tcl_Obj **items;
	int i, n;
	jobjectArray arr = NULL;
	if (code != TCL_OK) {
		const char *info = Tcl_GetVar(interp, "errorInfo", TCL_GLOBAL_ONLY);
		throwEx(env, info ? info : Tcl_GetStringResult(interp));
	} else if (Tcl_ListObjGetElements(interp, Tcl_GetObjResult(interp), &n, &items) != TCL_OK) {
		throwEx(env, Tcl_GetStringResult(interp));
	} else {
		arr = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
		for (i = 0; i < n; i++)
			(*env)->SetObjectArrayElement(env, arr, i, (*env)->NewStringUTF(env, Tcl_GetString(items[i])));
	}
	Tcl_DeleteInterp(interp);
	return arr;
}

JNIEXPORT jobjectArray JNICALL Java_com_callaria_common_tcl_TclWrapper_getScriptParams(JNIEnv *env, jclass c, jstring script) {
	Tcl_Interp *interp;
	if (script == NULL) {
		throwEx(env, "脚本名不能为空");
		return NULL;
	}
	if ((interp = newInterp(env, script)) == NULL)
		return NULL;
	return result(env, interp, Tcl_Eval(interp, "tw_params $argv0"));
}

JNIEXPORT jobjectArray JNICALL Java_com_callaria_common_tcl_TclWrapper_execScript(JNIEnv *env, jclass c, jstring script, jobjectArray params) {
	Tcl_Interp *interp;
	Tcl_Channel out;
	char tmp[] = "/tmp/tclwrapperXXXXXX";
	int i, n, fd, saved, code;
	if (script == NULL) {
		throwEx(env, "脚本名不能为空");
		return NULL;
	}
	if ((interp = newInterp(env, script)) == NULL)
		return NULL;
	n = params == NULL ? 0 : (*env)->GetArrayLength(env, params);
	for (i = 0; i < n; i++) {
		jstring p = (*env)->GetObjectArrayElement(env, params, i);
		const char *s = p == NULL ? NULL : (*env)->GetStringUTFChars(env, p, NULL);
		const char *colon = s == NULL ? NULL : strchr(s, ':');
		if (colon != NULL) {
			Tcl_Obj *name = Tcl_NewStringObj(s, colon - s);
			Tcl_ObjSetVar2(interp, name, NULL, Tcl_NewStringObj(colon + 1, -1), TCL_GLOBAL_ONLY);
		}
		if (s != NULL)
			(*env)->ReleaseStringUTFChars(env, p, s);
	}
	/* 脚本运行期间进程的标准输出（Tcl 的 puts 与 Expect 的输出都写到描述符1）转到临时文件 */
	pthread_mutex_lock(&lock);
	fd = mkstemp(tmp);
	if (fd < 0) {
		pthread_mutex_unlock(&lock);
		Tcl_DeleteInterp(interp);
		throwEx(env, "无法建立临时文件");
		return NULL;
	}
	fflush(stdout);
	saved = dup(1);
	dup2(fd, 1);
	close(fd);
	code = Tcl_Eval(interp, "tw_run");
	if ((out = Tcl_GetStdChannel(TCL_STDOUT)) != NULL)
		Tcl_Flush(out);
	fflush(stdout);
	dup2(saved, 1);
	close(saved);
	pthread_mutex_unlock(&lock);
	if (code == TCL_OK) {
		Tcl_SetVar(interp, "tw_file", tmp, TCL_GLOBAL_ONLY);
		code = Tcl_Eval(interp, "tw_lines $tw_file");
	}
	unlink(tmp);
	return result(env, interp, code);
}
