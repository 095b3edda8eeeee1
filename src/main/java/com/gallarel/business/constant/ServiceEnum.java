/*
 * Catalog of service kinds, each with a lookup name and a display description, plus a reverse
 * lookup from name to constant. The lookup falls back to OTHER for names that match no constant,
 * so callers always get a constant back for a non-null name.
 */
package com.gallarel.business.constant;

public enum ServiceEnum {

    /**
     * 测试资源网络状态服务
     */
    TELNET_MISSION("TelnetService","测试资源网络状态服务"),

    /**
     * 简单过滤统计任务
     */
    SIMPLE_FILTER_SERVICE("SimpleFilterService","简单过滤统计服务"),


    /**
     * 简单抽取统计任务:单表综合查询
     */
    SINGLE_TABLE_SERVICE("SingleTableService","单表综合查询服务"),

    /**
     * sql任务查询
     */
    SQL_SERVICE("SqlService","sql服务"),

    /**
     * Hbase服务
     */
    HBASE_SERVICE("HBaseService","Hbase服务"),

    /**
     * ES服务
     */
    ES_SERVICE("ESQueryService","ES服务"),

    /**
     * Neo4j服务
     */
    NEO4J_SERVICE("Neo4jService","neo4j服务"),

    /**
     * KeyValue_Get服务
     */
    KEYVALUE_GET_SERVICE("KVService_Get","KeyValue_Get服务"),
    /**
     * KeyValue_Delete服务
     */
    KEYVALUE_DELETE_SERVICE("KVService_Delete","KeyValue_Delete服务"),

    /**
     * KeyValue_Put服务
     */
    KEYVALUE_PUT_SERVICE("KVService_Put","KeyValue_Put服务"),

    /**
     * 全文检索服务
     */
    TEXT_SEARCH_SERVICE("TextSearchService","全文检索服务"),

    /**
     * 多集合运算任务
     */
    MULTI_SET_SERVICE("MultiSetService","多集合运算服务"),

    /**
     * 实体关系挖掘服务
     */
    RELATION_QUERY_SERVICE("RelationQueryService","实体关系挖掘服务"),

    /**
     * 文本要素抽取服务
     */
    TEXT_EXTRACT_SERVICE("TextExtractService","文本要素提取服务"),

    /**
     * 流式组合分析任务
     */
    MATRIX_FLOW_SERVICE("FlowService","流式组合分析服务"),

    /**
     * 专题任务
     */
    MATRIX_SPECIAL_SERVICE("SpecialService","专题执行服务"),


    /**
     * 实时过滤任务
     */
    REALTIME_FILTER_SERVICE("RealtimeFilterService","实时过滤统计服务"),

    /**
     * 文件数据入库
     */
    FILE_LOAD_SERVICE("FileLoadService","文件入库服务"),

    /**
     * 数据接收
     */
    DATA_RECEIVE_SERVICE("DataReceiveService","数据接收服务"),

    /**
     * 完成通知
     */
    FINISH_NOTIFY_SERVICE("FinishNotifyService","完成通知服务"),

    /**
     * 模板服务
     */
    TEMPLATE_SERVICE("TemplateService","模板服务"),

    /**
     * 远程服务
     */
    REMOTE_SERVICE("RemoteService","远程服务"),

    /**
     * 关系图服务
     */
    RELATIONQUERY_SERVICE("RelationQueryService","关系图服务"),

    /**
     * 关联查询服务
     */
    REFERENCEQUERY_SERVICE("ReferenceQueryService","关联查询服务"),

    /**
     * 试运行服务
     */
    PRERUN_SERVICE("PreRunService","试运行服务"),

    /**
     * 实时流服务
     */
    RTW_SERVICE("RTWService","实时流服务"),

    /**
     * 输入服务
     */
    INPUTDATA_SERVICE("InputDataService","输入服务"),

    /**
     * 库互导服务
     */
    BETWEENEXP_SERVICE("BetweenExpService","库互导服务"),

    /**
     * 专题输出服务
     */
    DATAEXP_SERVICE("DataExpService","专题输出服务"),

    /**
     * 文件导入服务
     */
    FILEIMP_SERVICE("FileImpService","文件导入服务"),

    /**
     * 导出到文件服务
     */
    FILEEXP_SERVICE("FileExpService","导出到文件服务"),

    /**
     * 时空查询服务
     */
    SPACETIMEQUERYS_SERVICE("SpaceTimeQueryService", "时空查询服务"),

    /**
     * 时空历程查询任务
     */
    SPACETIMESYNQUERYS_SERVICE("SpaceTimeSynQueryService","时空历程查询任务"),

    /**
     * Fallback returned by getServiceByName when no name matches.
     */
    OTHER("other","其他");



    /**
     * name is the case-sensitive key getServiceByName compares against; desc is display text only
     * and never used in lookup.
     */
    private String name;
    private String desc;

    /**
     * Scans values() in declaration order and returns the first exact match; because
     * RELATION_QUERY_SERVICE and RELATIONQUERY_SERVICE both use "RelationQueryService", that name
     * always resolves to RELATION_QUERY_SERVICE. A null name throws NullPointerException, since
     * equals is called on the argument.
     */
    public static ServiceEnum getServiceByName(String name){
        for (ServiceEnum service:ServiceEnum.values()){
            if (name.equals(service.getName())){
                return service;
            }
        }
        // For example "telnetservice" differs in case from "TelnetService", so it falls through to
        // OTHER.
        return ServiceEnum.OTHER;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    private ServiceEnum(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }
}
