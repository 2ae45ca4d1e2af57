// Stand-in for javax.inject.Provider as Dagger-generated transport code uses it.
package inject;

public interface InstanceProvider {
    Object get();
}
