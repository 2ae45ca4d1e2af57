// Stand-in for AndroidX CallbackToFutureAdapter's future (holds the attached completer).
package L;

import concurrent.Completer;

public class m_2 {
    public Completer V;
}
