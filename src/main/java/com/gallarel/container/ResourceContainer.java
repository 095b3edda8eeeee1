/*
 * Keeps MatrixResourceInfo records by resource id in a concurrent map, plus a queue of the same
 * ids in insertion order. addResource and removeResource update both. The queue drives isEmpty and
 * the ordered array from getAllResource, while the tag, type and full-listing queries walk the map
 * and return new TreeMaps sorted by id. getAllReourceType merges the fixed ResourceTypeEnum list
 * with counts of the stored types.
 */
package com.gallarel.container;

import Matrix.MatrixResourceInfo;
import Matrix.MatrixType;

import com.google.common.base.Preconditions;
import com.gallarel.constant.ResourceTypeEnum;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 资源容器
 */
public class ResourceContainer 
{
	//key=resourceId，value=MatrixResourceInfo
	private ConcurrentHashMap<String, MatrixResourceInfo> resourceMap = new ConcurrentHashMap<String, MatrixResourceInfo>(); 
	//资源Id列表，按添加顺序存放
	private ConcurrentLinkedQueue<String> resourceIdList = new ConcurrentLinkedQueue<String>(); 
	//*********get set方法**********
	public ConcurrentHashMap<String, MatrixResourceInfo> getResourceMap() {
		// Returns the map itself, not a copy; writing to it does not touch the id queue.
		return resourceMap;
	}
	public void setResourceMap(ConcurrentHashMap<String, MatrixResourceInfo> resourceMap) {
		this.resourceMap = resourceMap;
	}
	public ConcurrentLinkedQueue<String> getResourceIdList() {
		// Returns the queue itself; changes made to it are seen by isEmpty and getAllResource.
		return resourceIdList;
	}
	public void setResourceIdList(ConcurrentLinkedQueue<String> resourceIdList) {
		this.resourceIdList = resourceIdList;
	}
	//**********end************
	
	private ResourceContainer()
	{
		
	}
	private static volatile ResourceContainer container;
	//单例
	public static ResourceContainer getInstance()
	{
		// Fast path without locking; container is volatile, so a thread that sees it non-null also
		// sees the constructed instance.
		if(container!=null)
		{
			return container;
		}
		else{
			synchronized(ResourceContainer.class)
			{
				if(container==null)
				{
					container = new ResourceContainer();
				}
				return container;
			}
		}
	}
	//对于同一个id再次存入相当于修改
	public void addResource(String resourceId,MatrixResourceInfo resourceInfo)
	{
		// A null id throws NullPointerException with this message before either structure changes.
		Preconditions.checkNotNull(resourceId,"Add resource ERROR: resourceId must NOT null!");
		resourceMap.remove(resourceId);
		resourceMap.put(resourceId, resourceInfo);
		// Removing before adding moves an existing id to the tail, so an update also moves that
		// resource to the end of getAllResource order. While ids enter only here, under the queue's
		// lock, each id is queued once.
		synchronized (resourceIdList)
		{
			resourceIdList.remove(resourceId);
			resourceIdList.add(resourceId);
		}
	}
	public void removeResource(String resourceId)
	{
		Preconditions.checkNotNull(resourceId,"Remove resource ERROR: resourceId must NOT null!");
		// The map entry goes before the queue entry; getAllResource yields null for an id still
		// queued but no longer mapped.
		resourceMap.remove(resourceId);
		synchronized (resourceIdList)
		{
			resourceIdList.remove(resourceId);
		}
	}
	
	public MatrixResourceInfo getResource(String resourceId)
	{
		Preconditions.checkNotNull(resourceId,"Get resource ERROR: resourceId must NOT null!");
		return	resourceMap.get(resourceId);
	}
	public boolean isEmpty()
	{
		// Answers from the id queue, not the map.
		synchronized (resourceIdList) 
		{
			return resourceIdList.isEmpty();
		}
	}
	public Map<String, MatrixResourceInfo> getAllResourceInfo()
	{
		// Copies entries into a TreeMap, so the result is ordered by resource id and later
		// container changes do not alter it; the values are the same info objects.
		Map<String, MatrixResourceInfo> resultMap=new TreeMap<String, MatrixResourceInfo>();
		synchronized (resourceMap) 
		{
			for(Entry<String, MatrixResourceInfo> entry:resourceMap.entrySet())
			{
				resultMap.put(entry.getKey(), entry.getValue());
			}
			return resultMap;
		}
	}
	
	public MatrixResourceInfo[] getAllResource()
	{
		MatrixResourceInfo[] resources=null;
		synchronized (resourceIdList) 
		{
			// The array is sized from the queue and filled in queue order, which is the order ids
			// were last added.
			resources=new MatrixResourceInfo[resourceIdList.size()];
			int i=0;
			for(String resourceId: resourceIdList)
			{
				resources[i++]=resourceMap.get(resourceId);
			}
			return resources;
		}
	}
	/**
	 * 查询metaData含指定tag的资源
	 * @param tagName 限定查询的资源信息必须含有这个tag
	 * @param tagValue 当指定tagName情况下，再对具体的tag值限定，只有tag值相当才符合，为*时匹配任意值
	 * @return
	 */
	public Map<String, MatrixResourceInfo> getResourceByTag(String tagName,String tagValue)
	{
		// A null or empty tag name returns null rather than an empty map.
		if(tagName==null || tagName.length()==0)
		{
			return null;
		}
		Map<String, MatrixResourceInfo> resultMap=new TreeMap<String, MatrixResourceInfo>();
		synchronized (resourceMap) 
		{
			for(Entry<String, MatrixResourceInfo> entry:resourceMap.entrySet())
			{
				boolean isMatch=false;//不含指定tag的时候
				if(entry.getValue().metaData.containsKey(tagName))
				{
					// So a null value matches only resources whose tag holds the empty string;
					// e.g. metaData {zone=a} matches zone with * or a but not with b.
					if(tagValue==null)//tagValue为null时按空字符串处理
					{
						tagValue="";
					}
					if("*".equals(tagValue))
					{
						isMatch=true;//tag值和*号匹配上
					}
					else if(entry.getValue().metaData.get(tagName).equals(tagValue))
					{
						isMatch=true;//tag值相同
					}
					else
					{
						isMatch=false;//tag值不同
					}
				}
				if(isMatch)//当前entry匹配上了
				{
					resultMap.put(entry.getKey(), entry.getValue());
				}
			}
			return resultMap;
		}
	}
	/**
	 * 根据各tag的值匹配资源
	 * @param tags
	 * @param isRelationAnd 指：如果是true匹配规则是，当同一条记录的每个匹配任务全部都成功才说明匹配成功;如果是false匹配规则是，只要有一次成功就说明匹配成功，形如1 or 2 or 3
	 * @return
	 */
	public Map<String, MatrixResourceInfo> getResourceByTags(Map<String, String> tags,boolean isRelationAnd)
	{
		if(tags==null || tags.size()==0)
		{
			return null;
		}
		Map<String, MatrixResourceInfo> resultMap=new TreeMap<String, MatrixResourceInfo>();
		synchronized (resourceMap) 
		{
			//判断每个资源包含的检索tag
			for(Entry<String, MatrixResourceInfo> resourceMapEntry:resourceMap.entrySet())
			{
				String resourceId=resourceMapEntry.getKey();
				MatrixResourceInfo resource=resourceMapEntry.getValue();
				if(isRelationAnd)
				{
					boolean isMatch=false;//当且资源信息所有tag和目标匹配才为true
					// A resource matches only when each requested tag is present and accepted;
					// e.g. tags {zone=a, role=*} match metaData {zone=a, role=x} with a count of
					// 2, while metaData {zone=a} fails at the missing role.
					int matchTagCount=0;//以matchTagCount等于tags的大小为最终匹配成功的依据
					Iterator<Entry<String, String>> tagsIterator=tags.entrySet().iterator();
					while(tagsIterator.hasNext())
					{
						Entry<String, String> tagsEntry=tagsIterator.next();
						String tag=tagsEntry.getKey();
						String tagValue=tagsEntry.getValue();
						//当前资源中不含当前tag，表示当前资源信息必然和目标不匹配，跳出循环
						if(!resource.metaData.containsKey(tag))
						{
							isMatch=false;
							break;
						}
						if("*".equals(tagValue))
						{
							isMatch=true;//tag值和*号匹配上
							matchTagCount++;
							continue;
						}
						// A null or empty requested value matches only a stored empty string.
						if(tagValue==null || tagValue.length()==0)
						{
							tagValue="";
						}
						//存在当前tag，但这个tag的值和目标比较
						if(!tagValue.equals(resource.metaData.get(tag)))
						{
							isMatch=false;
							break;
						}
						else
						{
							isMatch=true;
							matchTagCount++;
						}
					}
					if(isMatch && matchTagCount==tags.size())
					{
						resultMap.put(resourceId, resource);
					}
				}
				else
				{
					// The loop leaves isMatch true only by breaking on an accepted tag, since each
					// later miss resets it; e.g. tags {zone=b, role=x} against {zone=a, role=x}
					// fail on zone, then match on role.
					boolean isMatch=false;//资源信息中的一个tag，且这个tag的值必须和目标一样才为true
					Iterator<Entry<String, String>> tagsIterator=tags.entrySet().iterator();
					while(tagsIterator.hasNext())
					{
						Entry<String, String> tagsEntry=tagsIterator.next();
						String tag=tagsEntry.getKey();
						String tagValue=tagsEntry.getValue();
						if(!resource.metaData.containsKey(tag))
						{
							isMatch=false;
							continue;
						}
						// Here * accepts any value of a present tag and ends the search.
						if("*".equals(tagValue))
						{
							isMatch=true;//tag值和*号匹配上
							break;
						}
						if(tagValue==null || tagValue.length()==0)
						{
							tagValue="";
						}
						if(tagValue.equals(resource.metaData.get(tag)))
						{
							isMatch=true;
							break;
						}
						else
						{
							isMatch=false;
						}
					}
					if(isMatch)
					{
						resultMap.put(resourceId, resource);
					}
				}
			}
		}
		return resultMap;
	}
	
	/**
	 * 获取指定类型的资源列表
	 * @param typeEnum 资源类型枚举
	 * @return
	 */
	public Map<String, MatrixResourceInfo> getResourceByType(ResourceTypeEnum typeEnum)
	{
		// A null type returns null; otherwise resources whose resourceType equals the enum's value
		// are collected into a TreeMap by id.
		if(typeEnum==null)
		{
			return null;
		}
		Map<String, MatrixResourceInfo> resultMap=new TreeMap<String, MatrixResourceInfo>();
		synchronized (resourceMap) 
		{
			for(Entry<String, MatrixResourceInfo> entry:resourceMap.entrySet())
			{
				String resourceId=entry.getKey();
				MatrixResourceInfo resource=entry.getValue();
				if(typeEnum.getValue().equals(resource.resourceType))
				{
					resultMap.put(resourceId, resource);
				}
			}
			return resultMap;
		}
	}
	
	/**
	 * 获取当前所有类型的资源类型（不论是否存在资源）
	 * @return
	 */
	public Map<String, MatrixType> getAllReourceType()
	{
		// Seeds one entry per ResourceTypeEnum with count 0 and its description, so types with no
		// resources still appear.
		Map<String, MatrixType> resultMap=new TreeMap<String, MatrixType>();
		Map<String, Integer> typeCounterMap = new HashMap<String, Integer>();
		//当前系统支持的资源类型
		for(ResourceTypeEnum resourceTypeEnum:ResourceTypeEnum.values())
		{
			String type=resourceTypeEnum.getValue();
			MatrixType matrixType = new MatrixType();
			matrixType.typeName = type;
			matrixType.displayName = resourceTypeEnum.getDesc();
			matrixType.resourceNum = 0;
			matrixType.metaData = new HashMap<String,String>();
			resultMap.put(type, matrixType);
		}
		synchronized (resourceMap) 
		{
			//先计算具体原始存在的类型列表
			for(Entry<String, MatrixResourceInfo> resourceMapEntry:resourceMap.entrySet())
			{
				MatrixResourceInfo resource=resourceMapEntry.getValue();
				String resourceType=resource.resourceType;
				// Resources with no type are not counted.
				if(resourceType==null || resourceType.length()==0)
				{
					continue;
				}
				if(typeCounterMap.containsKey(resourceType))
				{
					Integer count=typeCounterMap.get(resourceType);
					count++;
					typeCounterMap.put(resourceType, count);
				}
				else
				{
					typeCounterMap.put(resourceType, 1);
				}
			}
		}
		// With nothing counted, the seeded zero-count entries are returned as they are.
		if(typeCounterMap.size()==0)
		{
			return resultMap;
		}
		//用实际存在的资源类型及数量覆盖对应类型
		for(Entry<String, Integer> entry:typeCounterMap.entrySet())
		{
			String type=entry.getKey();
			int count=entry.getValue();
			MatrixType matrixType = new MatrixType();
			matrixType.typeName = type;
			//根据枚举取显示名称，未知类型为空字符串
			ResourceTypeEnum resourceTypeEnum=ResourceTypeEnum.getEnumByValue(type);
			if(resourceTypeEnum==null)
			{
				matrixType.displayName = "";
			}
			else
			{
				matrixType.displayName = resourceTypeEnum.getDesc();
			}
			matrixType.resourceNum = count;
			matrixType.metaData = new HashMap<String,String>();
			resultMap.put(type, matrixType);
		}
		return resultMap;
	}
}
