/*
 * Creates the service lazily by reflection and caches it in a static field. The synchronized
 * getter loads the named class, looks up its public constructor taking three Strings and calls it
 * with params. The no-argument getter only reads that field, so it returns null until the first
 * creation succeeds.
 */
package gallerio;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Keeps one GalleRioService shared by the whole process.
 */
public class GalleRioFactory
{
	static GalleRioFactory sInstance = new GalleRioFactory();
	static GalleRioService sService = null;
	
	public static GalleRioFactory getInstance()
	{
		return sInstance;
	}

	public GalleRioService getGalleRioService()
	{
		return sService;
	}

	public synchronized GalleRioService getGalleRioService(
		String serviceClassName,
		Object[] params
		)
			throws ClassNotFoundException,
				IllegalArgumentException, SecurityException,
				InstantiationException,
				IllegalAccessException, InvocationTargetException,
				NoSuchMethodException
	{
		// After the first success, later class names and params are ignored.
		if (sService != null)
		{
			return sService;
		}
		
		@SuppressWarnings("unchecked")
		Class<GalleRioService> serviceClass	=
			(Class<GalleRioService>)Class.forName(serviceClassName);
		Class<?>[] paramsType =
				new Class<?>[]{String.class, String.class, String.class};
		Constructor<GalleRioService> constructor	=
				serviceClass.getConstructor(paramsType);
		GalleRioService service	= constructor.newInstance(params);
		sService			= service;
		
		return sService;
	}
}
