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
}
