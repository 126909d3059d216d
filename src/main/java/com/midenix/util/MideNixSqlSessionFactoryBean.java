/*
 * Expands MyBatis type-alias package settings that contain a star into real package names before
 * passing them to the parent SqlSessionFactoryBean. setTypeAliasesPackage sends comma lists to
 * packages, which hands each starred entry to wildcard. wildcard scans the classpath for class
 * files and collects their package names, while entries without a star pass through unchanged.
 */
package com.midenix.util;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.util.ClassUtils;

/**
 *MideNixSqlSessionFactoryBean
 *<p>
 *  when use mybatis with spring FactoryBean.
 *  and setTypeAliasesPackage method is override. Add wildcard to packages
 */
public class MideNixSqlSessionFactoryBean extends SqlSessionFactoryBean{
	private static Logger log = Logger.getLogger(MideNixSqlSessionFactoryBean.class);
	
	/**
	 * Appended after the package path so the scan reaches classes in the matched packages and in
	 * every package below them.
	 */
	static final String DEFAULT_RESOURCE_PATTERN = "**/*.class";
	
	@Override
	public void setTypeAliasesPackage(String typeAliasesPackage) {
		//com.midenix.dto,com.midenix.loginmobile.vo,com.*.vo
		Set<String> result =null; 
		// With a comma list only the starred parts are expanded, and a single starred entry goes
		// straight to wildcard. If expansion finds nothing, the original string, star included, is
		// passed on unchanged.
		if(typeAliasesPackage.contains(",") && typeAliasesPackage.contains("*")){
			//包含","且包含通配符，循环加入packages下
			result = packages(typeAliasesPackage);
			if(result.size()>0){
				typeAliasesPackage = StringUtils.join(result.toArray(), ",");
			}
		}else if(typeAliasesPackage.contains("*")){
			//不包含","但包含通配符
			result = wildcard(typeAliasesPackage);
			if(result.size() > 0){
				typeAliasesPackage = StringUtils.join(result.toArray(), ",");
			}
		}
		super.setTypeAliasesPackage(typeAliasesPackage);
	}
	
	private Set<String> packages(String aliasesPackage){
		String[] parts = StringHandler.split(aliasesPackage,",");
		int len = parts.length;
		String tempPackage = null;
		Set<String> result = new HashSet<String>();
		for(int i=0;i<len;i++){
			tempPackage = parts[i];
			if(tempPackage.contains("*")){//包含通配符
				result.addAll(wildcard(tempPackage));
			}else{
				result.add(tempPackage);
			}
		}
 		return result;
	}
	
	private Set<String> wildcard(String aliasesPackage){
		ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
	    CachingMetadataReaderFactory factory = new CachingMetadataReaderFactory(resolver);
	    aliasesPackage = "classpath*:" +ClassUtils.convertClassNameToResourcePath(aliasesPackage) + "/"+ DEFAULT_RESOURCE_PATTERN;
	
		Set<String> result = new HashSet<String>();
		try {
			Resource[] resources = resolver.getResources(aliasesPackage);
			if (resources != null && resources.length > 0) {
				MetadataReader metadataReader = null;
				String packageName = null;
				for (Resource resource : resources) {
					if (resource.isReadable()) {
						metadataReader = factory.getMetadataReader(resource);
						packageName = ClassUtils.getPackageName(
								metadataReader.getClassMetadata().getClassName());
						
						// The set keeps one entry per package, since many classes share a package.
						result.add(packageName);
					}
				}
				return result;
			}
		} catch (Exception e) {
			// Scan errors are logged, not thrown, so packages collected before the error are still
			// returned.
			log.error(e.toString());
		}
		return result;
	}
	
}
