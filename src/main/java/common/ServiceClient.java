package common;

public abstract class ServiceClient extends com.google.android.gms.common.internal.BaseGmsClient {
}
