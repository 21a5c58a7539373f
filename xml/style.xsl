<?xml version="1.0" encoding="UTF-8"?>
<!-- Shows index.xml (testsuite) as links to the class files, and a class file (testclass) as
     each method's results, source and SQL with plans, one column a provider. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8"/>

	<xsl:template match="/testsuite">
		<html>
			<head><title>JPA comparison</title><link rel="stylesheet" type="text/css" href="style.css"/></head>
			<body>
				<h1>JPA comparison</h1>
				<ul>
					<xsl:for-each select="testclassfile">
						<li><a href="{.}.xml"><xsl:value-of select="."/></a></li>
					</xsl:for-each>
				</ul>
			</body>
		</html>
	</xsl:template>

	<xsl:template match="/testclass">
		<html>
			<head><title><xsl:value-of select="@name"/></title><link rel="stylesheet" type="text/css" href="style.css"/></head>
			<body>
				<h1><xsl:value-of select="@name"/></h1>
				<xsl:for-each select="testmethod">
					<h2><xsl:value-of select="@name"/></h2>
					<table>
						<tr>
							<th/>
							<xsl:for-each select="result"><th><xsl:value-of select="@type"/></th></xsl:for-each>
						</tr>
						<tr>
							<th>result</th>
							<xsl:for-each select="result"><td class="{resultstring}"><xsl:value-of select="resultstring"/></td></xsl:for-each>
						</tr>
						<tr>
							<th>time (sec)</th>
							<xsl:for-each select="result"><td><xsl:value-of select="elapsedtime"/></td></xsl:for-each>
						</tr>
						<tr>
							<th>source</th>
							<td colspan="{count(result)}"><pre><xsl:value-of select="sourcepiece"/></pre></td>
						</tr>
						<xsl:for-each select="sqlrow">
							<tr>
								<th>SQL <xsl:value-of select="position()"/></th>
								<xsl:for-each select="text">
									<xsl:variable name="type" select="@type"/>
									<td>
										<pre><xsl:value-of select="."/></pre>
										<pre class="plan"><xsl:value-of select="../plan[@type = $type]"/></pre>
									</td>
								</xsl:for-each>
							</tr>
						</xsl:for-each>
					</table>
				</xsl:for-each>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
