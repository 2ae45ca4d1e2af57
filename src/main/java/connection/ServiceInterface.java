package connection;

import android.os.IInterface;

public interface ServiceInterface extends IInterface {
}
