package gallerio.service;

/**
 * Base for the managers; subclasses reach the shared RPC service only through getService().
 */
public abstract class AbstractManager {

  private GalleRioRpcService service;
  
  public AbstractManager(GalleRioRpcService service){
    this.service = service;
  }

  protected GalleRioRpcService getService(){
    return this.service;
  }

  /**
   * Calls method with the service's default params and args appended; managers wrap the
   * RpcException in their own exception.
   */
  protected Object invoke(String method, Object... args) throws RpcException{
    java.util.Vector<Object> params = getService().generateDefaultParams(method);
    for (Object arg : args){
      params.add(arg);
    }
    return getService().execute(method, params);
  }
}
