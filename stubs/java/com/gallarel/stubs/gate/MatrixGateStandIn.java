// Stand-in for the MatrixGate (see MatrixGateStandIn).
package com.gallarel.stubs.gate;

import Ice.Current;
import Matrix.IdentifyInfo;
import Matrix.MatrixDomain;
import Matrix.MatrixResourceInfo;
import Matrix.ResourcesPoint;
import Matrix._MatrixResourceCatalogDisp;
import Matrix._MatrixResourceManageDisp;
import Matrix.TaskInfoModule._MasterReceiveServiceDisp;

import java.util.Map;

/**
 * Stand-in for the MatrixGate, a server that commands other machines and cannot be had. A small
 * Ice server on loopback that hosts, under the identities the client's configuration names,
 * the resource catalog and manage services over one store (GateStore), the exchange service
 * (GateExchangeService), the Miner service (GateMinerService) and the receive service.
 * Run: MatrixGateStandIn [DATA_FILE] [PORT]  (defaults: stubs/gate/gate-data.txt 10000)
 */
public class MatrixGateStandIn {

	public static final String DEFAULT_DATA_FILE = "stubs/gate/gate-data.txt";
	public static final int DEFAULT_PORT = 10000;

	private final Ice.Communicator communicator;
	private final GateStore store;

	public MatrixGateStandIn(String dataFile, int port) throws Exception {
		Ice.InitializationData initData = new Ice.InitializationData();
		initData.properties = Ice.Util.createProperties();
		initData.properties.setProperty("Ice.ThreadPool.Server.SizeMax", "8");
		initData.properties.setProperty("MatrixGate.Endpoints", "tcp -h 127.0.0.1 -p " + port);
		communicator = Ice.Util.initialize(initData);
		store = new GateStore(communicator, dataFile);
		final GateExchangeService exchange = new GateExchangeService(store);
		Ice.ObjectAdapter adapter = communicator.createObjectAdapter("MatrixGate");
		adapter.add(new CatalogService(), Ice.Util.stringToIdentity("HMS.ResourceCatalogService"));
		adapter.add(new ManageService(), Ice.Util.stringToIdentity("HMS.ResourceManageService"));
		adapter.add(exchange, Ice.Util.stringToIdentity("HMS.MasterExchangeService"));
		adapter.add(new GateMinerService(), Ice.Util.stringToIdentity("HMS.MatrixMinerService"));
		adapter.add(new _MasterReceiveServiceDisp() {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean masterMissionTaskOperation(String missionId, String operation, Current current) {
				return "suspend".equals(operation) && exchange.hasReceived(missionId);
			}
		}, Ice.Util.stringToIdentity("HMS.MasterReceiveService"));
		adapter.activate();
	}

	public GateStore getStore() {
		return store;
	}

	public void shutdown() {
		communicator.destroy();
	}

	private class CatalogService extends _MatrixResourceCatalogDisp {
		private static final long serialVersionUID = 1L;

		@Override
		public void registerResourcesPoint(ResourcesPoint point, IdentifyInfo caller, Current current) {
			store.registerPoint(point);
		}

		@Override
		public void unRegisterResourcesPoint(String id, IdentifyInfo caller, Current current) {
			store.unregisterPoint(id);
		}

		@Override
		public MatrixResourceInfo getResourceByID(String resourceId, IdentifyInfo caller, Current current) {
			return store.getResource(resourceId);
		}

		@Override
		public Map<String, MatrixResourceInfo> getResourceByDomain(String domainName, IdentifyInfo caller, Current current) {
			return store.getResourcesByDomain(domainName);
		}

		@Override
		public Map<String, MatrixDomain> getAlldomain(IdentifyInfo caller, Current current) {
			return store.getDomains();
		}
	}

	private class ManageService extends _MatrixResourceManageDisp {
		private static final long serialVersionUID = 1L;

		@Override
		public void addResource(MatrixResourceInfo resource, IdentifyInfo caller, Current current) {
			store.putResource(resource);
		}

		@Override
		public void updateResource(MatrixResourceInfo resource, IdentifyInfo caller, Current current) {
			store.putResource(resource);
		}

		@Override
		public void removeResource(String resourceId, IdentifyInfo caller, Current current) {
			store.removeResource(resourceId);
		}
	}

	public static void main(String[] args) throws Exception {
		String dataFile = args.length > 0 ? args[0] : DEFAULT_DATA_FILE;
		int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
		MatrixGateStandIn gate = new MatrixGateStandIn(dataFile, port);
		System.out.println("MatrixGate stand-in listening on 127.0.0.1:" + port + " with " + dataFile);
		gate.communicator.waitForShutdown();
	}
}
