/*
 * Native side of com.valtarex.lib.net.InterfaceInfo: lists the machine's
 * IPv4 interfaces with getifaddrs(3).
 */
#include <jni.h>
#include <ifaddrs.h>
#include <net/if.h>
#include <netinet/in.h>
#include <sys/socket.h>

/* The IPv4 address as a 4-byte array in network order, NULL for none. */
static jbyteArray toBytes(JNIEnv *env, struct sockaddr *address)
{
    if (address == NULL)
    {
        return NULL;
    }

    jbyteArray bytes = (*env)->NewByteArray(env, 4);

    if (bytes != NULL)
    {
        (*env)->SetByteArrayRegion(env, bytes, 0, 4,
            (const jbyte *) &((struct sockaddr_in *) address)->sin_addr.s_addr);
    }

    return bytes;
}

JNIEXPORT jobjectArray JNICALL Java_com_valtarex_lib_net_InterfaceInfo_nativeGetAll(JNIEnv *env, jclass cls)
{
    struct ifaddrs *list;

    if (getifaddrs(&list) != 0)
    {
        return NULL;
    }

    jsize count = 0;

    for (struct ifaddrs *ifa = list; ifa != NULL; ifa = ifa->ifa_next)
    {
        if (ifa->ifa_addr != NULL && ifa->ifa_addr->sa_family == AF_INET)
        {
            count++;
        }
    }

    jmethodID constructor = (*env)->GetMethodID(env, cls, "<init>", "([B[B[BZZZZZ)V");
    jobjectArray result = constructor == NULL ? NULL : (*env)->NewObjectArray(env, count, cls, NULL);
    jsize index = 0;

    for (struct ifaddrs *ifa = list; result != NULL && ifa != NULL; ifa = ifa->ifa_next)
    {
        if (ifa->ifa_addr == NULL || ifa->ifa_addr->sa_family != AF_INET)
        {
            continue;
        }

        unsigned int flags = ifa->ifa_flags;
        jbyteArray ip = toBytes(env, ifa->ifa_addr);
        jbyteArray broadcastIp = (flags & IFF_BROADCAST) ? toBytes(env, ifa->ifa_broadaddr) : NULL;
        jbyteArray netmask = toBytes(env, ifa->ifa_netmask);
        jobject info = (*env)->NewObject(env, cls, constructor, ip, broadcastIp, netmask,
            (jboolean) ((flags & IFF_UP) != 0), (jboolean) ((flags & IFF_BROADCAST) != 0),
            (jboolean) ((flags & IFF_LOOPBACK) != 0), (jboolean) ((flags & IFF_POINTOPOINT) != 0),
            (jboolean) ((flags & IFF_MULTICAST) != 0));

        if (info == NULL)
        {
            result = NULL;
            break;
        }

        (*env)->SetObjectArrayElement(env, result, index++, info);
        (*env)->DeleteLocalRef(env, info);
        (*env)->DeleteLocalRef(env, ip);
        (*env)->DeleteLocalRef(env, broadcastIp);
        (*env)->DeleteLocalRef(env, netmask);
    }

    freeifaddrs(list);

    return result;
}
