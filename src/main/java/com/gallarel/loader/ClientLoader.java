/*
 * Runs the client startup in an order where each step depends on the previous one. First the Ice
 * communicator and config-hosted services, then the client properties read through that
 * communicator. Next come ClientInfo, which needs the properties and adapters, and the local
 * store. The client then registers its resource point with the remote catalog service and adds or
 * refreshes the query and receive resources through the manage service. It finishes by starting
 * the finalizer. Any exception stops the remaining steps and is only logged.
 */
package com.gallarel.loader;

import Matrix.IdentifyInfo;
import Matrix.MatrixResourceCatalogPrx;
import Matrix.MatrixResourceCatalogPrxHelper;
import Matrix.MatrixResourceInfo;
import Matrix.MatrixResourceManagePrx;
import Matrix.MatrixResourceManagePrxHelper;
import Matrix.ResourcesPoint;

import com.gallarel.bdb.BdbLoader;
import com.gallarel.business.finalize.FinalizeManager;
import com.gallarel.ice.IceHelper;
import com.gallarel.ice.IceableServer;
import com.gallarel.service.MQSService;
import com.gallarel.service.MRSService;
import com.gallarel.service.ResourcePointService;

import org.apache.log4j.Logger;

public class ClientLoader {

    private static Logger log = Logger.getLogger(ClientLoader.class);

    public static void load(String configFile) {
        try {
            // The communicator must exist before any property is read, since every
            // getCustomProperty call goes through it.
            IceableServer.loadIceService(configFile);
            // Throws when no client IP can be found. The outer catch then skips every later step.
            ClientPropertyLoader.load();
            ClientInfo.save();
            BdbLoader.load();
            log.info("[MatrixGate]:berkelydb初始化成功！");
            log.info("=============================================");

            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            sb.append(String.format("MatrixGate服务集群：[%s]", IceHelper.getCustomProperty("WorkerMatrixGate.WorkerExchangeService")));
            sb.append("\n");
            sb.append(String.format("客户端IP：[%s]", ClientPropertyLoader.clientIp));
            sb.append("\n");
            sb.append(String.format("客户端Ice服务监听端口：[%s]", ClientPropertyLoader.clientPort));
            sb.append("\n");
            sb.append(String.format("客户端ID：[%s]", ClientPropertyLoader.clientId));
            sb.append("\n");
            sb.append(String.format("查询服务ID：[%s]", ClientPropertyLoader.clientMQSId));
            sb.append("\n");
            sb.append(String.format("接收服务ID：[%s]", ClientPropertyLoader.clientMRSId));
            sb.append("\n");
            sb.append("向MatrixGate注册客户端为[资源同步点]...");
            sb.append("\n");
            sb.append("向MatrixGate注册客户端自定义[查询服务]...");
            sb.append("\n");
            sb.append("向MatrixGate注册客户端自定义[接收服务]...");
            sb.append("\n");
            sb.append("接收MatrixGate推送的[资源信息]...");
            log.info(sb.toString());

            // checkedCast contacts the remote object to confirm its type, so this is where an
            // unreachable catalog service first shows up.
            MatrixResourceCatalogPrx catalogProxy =
                    MatrixResourceCatalogPrxHelper.checkedCast(IceHelper.getProxy(IceHelper.getCustomProperty("MasterMatrixGate.ResourceCatalogService")));
            ResourcesPoint resourcesPoint = ResourcePointService.getClientResourcesPoint();
            catalogProxy.registerResourcesPoint(resourcesPoint, new IdentifyInfo());
            MatrixResourceManagePrx mgrproxy =
                    MatrixResourceManagePrxHelper.checkedCast(IceHelper.getProxy(IceHelper.getCustomProperty("MasterMatrixGate.ResourceManageService")));
            
            // A failed lookup is logged and left null, so it is handled exactly like an absent
            // resource.
            MatrixResourceInfo mqsRes = null;
            MatrixResourceInfo mrsRes = null;

            try {
                mqsRes = catalogProxy.getResourceByID(ClientPropertyLoader.clientMQSId, new IdentifyInfo());
            } catch (Exception ex) {
                log.error("[MatrixClient]:Get MQS Resource error:" + ex.getMessage());
            }

            // Either way, the resource info is rebuilt from the running process. A missing record
            // is added and an existing one is overwritten, so each restart refreshes it.
            if (mqsRes == null) {
                mqsRes = MQSService.getClientMQSResourceInfo();
                mgrproxy.addResource(mqsRes, new IdentifyInfo());
            } else {
                //每次重启更新MQS服务资源
                mqsRes = MQSService.getClientMQSResourceInfo();
                mgrproxy.updateResource(mqsRes, new IdentifyInfo());
            }

            try {
                mrsRes = catalogProxy.getResourceByID(ClientPropertyLoader.clientMRSId, new IdentifyInfo());
            } catch (Exception ex) {
                log.error("[MatrixClient]:Get MRS Resource error:" + ex.getMessage());
            }

            if (mrsRes == null) {
                mrsRes = MRSService.getClientMRSResourceInfo();
                mgrproxy.addResource(mrsRes, new IdentifyInfo());
            } else {
                mrsRes = MRSService.getClientMRSResourceInfo();
                //每次重启更新MRS服务资源
                mgrproxy.updateResource(mrsRes, new IdentifyInfo());
            }
            log.info("Init Client Finalizer...");
            // Started last, so it only runs once registration of both resources has succeeded.
            FinalizeManager.getInstance().start();
            log.info("Client Finalizer Init Finished!");
        } catch (Exception e) {
            // Nothing is rethrown, so the caller cannot tell that loading stopped part way.
            log.error("[MatrixClient]:Load MatrixClient error!", e);
        }
    }
}
